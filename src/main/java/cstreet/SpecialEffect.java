/*
 * Full-screen canvas that plays the transitions between stages, each on its own thread started by
 * showStage or showEnd. A stage start sweeps a red-on-white "STAGE n" banner across the map, waits
 * a second and hands the display back to gameScreen. A stage end fills the pixel buffer it shares
 * with gameScreen, draws it over the map with the loading image, then asks the game logic for the
 * next stage. The action field picks what run and paint do, so it must be set before the thread
 * starts.
 */
package cstreet;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SpecialEffect extends FullCanvas implements Runnable
{
	static final int STAGE_BGN = 0;
    static final int STAGE_END = 1;
    static final int CONTINUE  = 2;
static final String[] NUMBER = {"１","２","３"};
	private GameScreen gameScreen;
    private Street street;
    private int action,stage;
    
	/**
	 * Replaced in the constructor by gameScreen.pxls, so stageEnd writes into the game screen's
	 * own buffer.
	 */
	private short[] pxls = new short[GameScreen.SCREEN_W*GameScreen.SCREEN_H];
    
	public SpecialEffect(GameScreen gameScreen,Street street)
	{
		this.gameScreen = gameScreen;
        this.street = street;
		pxls=this.gameScreen.pxls;
	}

	protected void paint(Graphics g)
	{
		// Resets gameScreen.goSign on every repaint while this canvas is showing.
		gameScreen.goSign = 0;
        if(action == STAGE_BGN) {
            gameScreen.getMap().display(g);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE));
            // Five white copies one pixel apart, then five red ones two pixels left and one up,
            // give the text a thick white edge.
            for( int i = 0;  i < 5; i++ )
            g.drawString(text,x+i,105,Graphics.HCENTER | Graphics.BASELINE);
            g.setColor(0xff0000);
            for( int i = 0;  i < 5; i++ )
            g.drawString(text,x-2+i,104,Graphics.HCENTER | Graphics.BASELINE);
        } else if(action == STAGE_END) {
            gameScreen.getMap().display(g);        
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            dg.drawPixels(pxls,true,0,GameScreen.SCREEN_W,0,0,GameScreen.SCREEN_W,
                    GameScreen.SCREEN_H,0,dg.getNativePixelFormat()); 
            // Anchor 20 is TOP|LEFT, so the image's top-left corner sits 20 pixels up and left of
            // the canvas centre.
            g.drawImage(gameScreen.loadingImage,getWidth()/2-20,getHeight()/2-20,20);
        } 
    }
    
    String text = "";
    int x;
    public void run() 
    {
        try {
            Display.getDisplay(street).setCurrent(this);
            switch(action) {
            case STAGE_BGN:
                stageBegin();
                Thread.sleep(1000);
                Display.getDisplay(street).setCurrent(gameScreen);
                break;
            case STAGE_END:
                stageEnd();
                // next stage:
                gameScreen.getGameLogic().nextStage();
                break;
            }
        } catch(Exception e) {}
	}

	void showStage(int stage) 
    {
        action = STAGE_BGN;
        this.stage = stage;
		new Thread(this).start();
	}
    
    /**
     * Synchronized on this canvas, as stageEnd is, so effect threads run their animations one
     * after another. The number is addgates+1 when addgates is positive, else getStage()+1; an
     * exception leaves 0.
     */
    private synchronized void stageBegin() throws InterruptedException 
    {
		int stageNumber = 0;
		try
		{if(gameScreen.gameLogic.addgates > 0)
		{stageNumber = gameScreen.gameLogic.addgates + 1;
		}else
		{stageNumber = gameScreen.gameLogic.getStage() + 1;}
		}catch(Exception e){}
        text = "ＳＴＡＧＥ "+stageNumber;
        // x runs 0, 5, 30, 155, each step adding four times itself plus five, so the banner
        // crosses in only a few frames.
        for(x = 0; x < GameScreen.SCREEN_W; x += x*4+5) {
			repaint();
			serviceRepaints();
			Thread.sleep(5);
		}
        // show stage number:
        x = GameScreen.SCREEN_W/2;
        repaint();
        serviceRepaints();
        
	}
    
    private synchronized void stageEnd() throws InterruptedException 
    {
        // Five passes fill the buffer with one value whose top four bits are 7, 9, 11, 13 and 15
        // and whose lower twelve bits are zero, repainting after each.
        for(int i=7; i<=15; i+=2) 
        {
            for(int j=0; j<GameScreen.SCREEN_H; j++) {
                for(int k=0; k<GameScreen.SCREEN_W; k++) {
                    pxls[j*GameScreen.SCREEN_W+k] = (short)(i<< 12);
                }
            }
            repaint();
            serviceRepaints();
            Thread.sleep(1);
        }        
    }
    
    protected void keyPressed(int keyCode) {
        switch(keyCode) {
        // Key -6 is acted on only after showContinue has set action to CONTINUE.
        case -6: 
            if(action == CONTINUE) street.showMenu();
            break;
        }
    }

    void showEnd(int stage) {
        this.stage = stage;
        action = STAGE_END;
        new Thread(this).start();
    }

    void showContinue() {
        action = CONTINUE;
        repaint();
        serviceRepaints();
    }
    
}
