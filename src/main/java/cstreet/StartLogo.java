/*
 * Shows a logo fading in, then a four-entry start menu. Each time the canvas becomes visible,
 * showNotify starts a thread that rebuilds fadedPixels eight times with a rising top nibble,
 * repaints, and then sets accomplished so paint covers the logo with the menu background and
 * cursor. Keys do nothing until accomplished; they then move the cursor and the selected entry
 * together and hand the chosen entry to Street. hideNotify and dispose clear thread, which ends
 * the fade loop early.
 */
package cstreet;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StartLogo extends FullCanvas implements Runnable 
{
    String text;
    /**
     * lw and lh are the logo size read in initPixels; fw and fh hold the same values and center
     * the faded copy.
     */
    int lw, lh, fw, fh;
    short[] pixels, fadedPixels;
    Thread thread;
    int internal;
    
    /**
     * selected is the entry under the cursor, 1 to 4. Each step moves sy by 18, so sy ranges from
     * 118 to 172.
     */
    int sx=76,sy=118;                                  //设置图标初始坐标
    int selected=1;
    
    char seg;
    boolean accomplished;

    Street street;
    
    
    //加载图
    static Image backg = Street.loadImage("/CStreet_LOGO.png");
    static Image select = Street.loadImage("/select.png");
    
    StartLogo(Street street) 
    {
        this.street = street;
        try {
            initPixels();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void paint(Graphics g) 
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawPixels( fadedPixels, true, 0, 
            fw, (getWidth()-fw)/2, (getHeight()-fh)/2, fw, fh, 0, dg.getNativePixelFormat() ); 
        // The text strip, 40 pixels high across the game screen width, is drawn only while text is
        // non-null.
        if(text != null) 
        {
            g.setColor( 0xffffff );
            g.setFont( Font.getFont( Font.FACE_MONOSPACE, 
                Font.STYLE_ITALIC, Font.SIZE_SMALL ) );
            g.fillRect( 0, 0, GameScreen.SCREEN_W, 40 );
            g.setColor( 0xff0000 );                     
            g.drawString( text, 5, 5, 20 );
        }
        
        // Once accomplished, the background image at the origin is drawn over the logo, with the
        // cursor on top at sx, sy.
        if(accomplished)
        {
            g.drawImage(backg,0, 0, 20);                //创建（0.0）坐标
            g.drawImage(select,sx,sy,20);              //创建（sx.sy）坐标
        }
    }

    public void setText( String text ) { }

    /** Reads the logo image into pixels. */
    private void initPixels() throws Exception
    {
        Image stuff = ImageAssembler.createMutableImage("/DownGame_LOGO.png",3642);
        DirectGraphics stuffGraphics = 
            DirectUtils.getDirectGraphics( stuff.getGraphics() );
        fw = lw = stuff.getWidth(); fh = lh = stuff.getHeight();
        pixels = new short[lw*lh];
        stuffGraphics.getPixels( pixels, 0, lw, 0, 0, lw, lh, stuffGraphics.getNativePixelFormat() );
    }
    
    public void run() 
    {
        // Eight steps, l from 0 to 7, 100 ms apart; the loop stops once thread is nulled, but
        // accomplished is still set after the 500 ms pause.
        for(int i=0; i<8 && thread != null; i++) {
            fadeIn( i );
            repaint();
            serviceRepaints();
            try { Thread.sleep(100); } catch(InterruptedException ie) {}
        }
        try {
            Thread.sleep(500);
        } catch(InterruptedException ie) {}
        accomplished = true;
        repaint();
        serviceRepaints();
    }
    
    protected void showNotify()
    {
        // Every showing starts a new thread, so coming back to this canvas replays the fade.
        thread = new Thread( this );
        thread.start();
    }
    
    protected void hideNotify()
    {
        thread = null;
    }
    
    private void fadeIn( int l )
    {
        fadedPixels = new short[lw*lh];
        for(int i, y=0; y<lh; y++) {
            for(int x=0; x<lw; x++) {
                i = y*lw+x;
                // Keeps the lower twelve bits and puts l in the top four, so for l = 3 a pixel
                // 0x1234 becomes 0x3234.
                fadedPixels[i] = ( short ) ( ( pixels[i] & 4095 ) | ( l << 12 ) );
            }
        }
    }
    protected void keyPressed(int keyCode)
    {
        if(accomplished)
        {
            if(keyCode==-1)
            {
                // At the first or last entry the key leaves selected and sy unchanged and only
                // repaints.
                if(selected>1)
            {
                    sy-=18;
                    selected--;
            }
            repaint();   
            }
            else if(keyCode==-2)
            {
                if(selected<4)
            {
                sy+=18;
                selected++;
            }
        repaint();
            }
            else if (keyCode ==-5)
            {
                // Entry 1 starts a new game and, when soundsw is 0, restarts the background music
                // by stopping and replaying it; entries 2 to 4 open settings, the manual, and
                // quit.
                if(selected==1)                      //开始游戏
                {
                street.restart();
                try{
                if(street.gameScreen.soundsw==0 )
                {
                    SoundPlayer.getInstance().stopback();
                    SoundPlayer.getInstance().playback();
                }
                  }
                 catch(Exception e)
                 {e.printStackTrace();}
                }else if(selected == 2)
                {
                    street.config();
                }else if(selected == 3)
                {
                    street.showManual();
                }else if(selected == 4)
                {
                    street.quit();
                }
            } 
        }
    }
    
    /**
     * Dropping thread also ends a fade loop that is still running, at its next check.
     */
    void dispose() {
        pixels = null;
        fadedPixels = null;
        thread = null;
        text = null;
    }
}
