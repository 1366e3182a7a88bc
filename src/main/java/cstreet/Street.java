/*
 * MIDlet that owns the app's screens and moves the display between them. The constructor creates
 * the start logo, the manual canvas and the sound player, starting background music when the
 * stored sound setting is 0. It then launches a thread that builds GameScreen, so gameScreen stays
 * null until init finishes, and the methods that use it rely on that. startApp shows the start
 * logo on first launch and otherwise restores what was current. Menu and Config are created on
 * first use and then reused.
 */
package cstreet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Street extends MIDlet implements Runnable {
    
    public GameScreen gameScreen;
    private Person person;
    private StartLogo startLogo;
    private Menu menu;
    private Alert alert;
    private Config config;
    options helps;
    public int fromMenu=0;
    public int soundsetAtStart=0;
    
    public Street(){//创建启动界面
        startLogo = new StartLogo(this);
        (new Thread(this)).start();
        helps = new options(this);
        SoundPlayer.getInstance();
        if (SoundControl.getInstance().getSoundset() == 0 ) SoundPlayer.getInstance().playback();        //背景音乐
    }
    
    private void init() throws Exception {
        gameScreen = new GameScreen( this );
        try{
            // soundsetAtStart keeps the sound setting read at start-up; switchSound inverts its
            // argument whenever it is non-zero.
            gameScreen.soundsw=SoundControl.getInstance().getSoundset();
            soundsetAtStart=gameScreen.soundsw;
        }catch(Exception e){
            e.printStackTrace();}
    }
    public void run() {
        try {
            init();
        } catch(Exception e) {
            e.printStackTrace();
            // A failure here comes from the GameScreen constructor, so gameScreen stays null.
            return;
        }
        System.gc();
    }
    public void startApp() {
        Displayable display = Display.getDisplay(this).getCurrent();
        // getCurrent is null only before anything was set, so resuming after pauseApp shows the
        // same displayable again.
        if(display == null) {
            Display.getDisplay(this).setCurrent(startLogo);
        } else { //back
            Display.getDisplay(this).setCurrent(display);
        }
    }
    public void destroyApp(boolean bool) { }
    public void pauseApp() { }
    void quit() {
     // Music is stopped only when soundsw is 0, before the MIDlet reports itself destroyed.
     if(gameScreen.soundsw==0)
     {SoundPlayer.getInstance().stopback();      
     }
        destroyApp(true);
        notifyDestroyed();
    }

    static Image loadImage(String imageFile)
    {
        // On failure the message is printed and null returned, so static image fields such as
        // those in StartLogo can hold null.
        try{return Image.createImage(imageFile);
        }catch(Exception e){
            System.out.println("Load image `"+imageFile+"' failed! ");return null;
        }
    }
    
    void restart() {
        try {
            gameScreen.newGame();
            // With addgates at 0, SpecialEffect numbers the first stage from getStage() instead.
            gameScreen.gameLogic.addgates = 0;
        } catch(Exception e) {
            e.printStackTrace();
            Display.getDisplay(this).setCurrent( menu );
            menu.setTitle( "+" + e.toString() + "+" );
        }
        // If newGame did not make gameScreen current, the stage effect canvas is shown.
        if(Display.getDisplay(this).getCurrent() != gameScreen) 
        {
        Display.getDisplay(this).setCurrent( gameScreen.specialEffect );
        }
    }
    
    void showMenu() {
        if(menu == null) menu = new Menu(this);
        Display.getDisplay(this).setCurrent(menu);
    }
    
    void showStartLogo() {
        Display.getDisplay(this).setCurrent(startLogo);
    }
    
    void showGameScreen() {
        // After STAGE_3, the banner canvas is shown instead. Only the direct path frees the
        // start logo, once, then asks for garbage collection.
        if(gameScreen.getGameLogic().getStage() > GameLogic.STAGE_3)
        {
        Display.getDisplay(this).setCurrent( gameScreen.specialEffect );
        }else
        {Display.getDisplay(this).setCurrent( gameScreen );
            

        if(startLogo != null)
        {startLogo.dispose();
        startLogo = null;
        System.gc();}
     }
    }
    
    void showManual()//设置操作说明
    {
         Display.getDisplay( this ).setCurrent( helps );
    }
    
    void config() {
        if(config == null) config = new Config(this);
        Display.getDisplay(this).setCurrent(config);
    }
    
    void switchSound( boolean onOff ) 
    {
        // soundsetAtStart is fixed at start-up, so the same onOff has opposite effects depending
        // on the setting read then.
        if( soundsetAtStart == 0 )
        gameScreen.switchSound( onOff );
        else
        {   gameScreen.switchSound( !onOff );
               } 
    }
    
    void switchFriendAttack( boolean onOff ) {
        gameScreen.switchFriendAttack( onOff );
    }
}
