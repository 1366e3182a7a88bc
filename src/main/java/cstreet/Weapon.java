/*
 * Abstract base for items a Person can pick up, hold and drop, with status among LYING, PICKING,
 * HOLD and FALLING. handedBy records the owner and starts a low-priority LifeCycle thread. Once
 * released clears the owner, that thread removes the weapon from gameScreen unless someone takes
 * it within about ten seconds.
 */
package cstreet;

import javax.microedition.lcdui.Graphics;

public abstract class Weapon extends Sprite
{
    static final int LYING = 0, PICKING = 1;
    static final int HOLD = 2, FALLING = 3;

    protected GameScreen gameScreen;
    protected Person owner;
    protected short[] pixels;
    protected int status;
    protected boolean inverted;

    Weapon( GameScreen gameScreen ) {
        this.gameScreen = gameScreen;
    }
    
    abstract boolean canBePick( Person person );
    
    void handedBy( Person person ){
        owner = person;
        status = PICKING;
        // Each pick-up starts its own watcher; an earlier one still counting down ends when it
        // sees the new owner.
        Thread t = new Thread( new LifeCycle( this ) );
        t.setPriority( Thread.MIN_PRIORITY );
        t.start();
    }

    void released() {
        owner = null;
        status = LYING;
    }
    void setX(int x){
        this.x=x;
    }
    void setY(int y){
        this.y=y;
    }
    abstract void display( Graphics g );

    abstract void falling(boolean holdByPerson);

    private class LifeCycle implements Runnable {
        private Weapon weapon;
        LifeCycle(Weapon weapon) {
            this.weapon = weapon;
        }
        public void run() {
            // while held, and not taken out of the game with its holder:
            while( owner!=null && visible )
            {try{Thread.sleep( 1000 );
            }catch(InterruptedException ie){}
            }
            // once released, remove it unless picked up again within 10 seconds:
            long begTime = System.currentTimeMillis(), nowTime;
            // Checks once a second, so a weapon released at 0 s and picked up at 4 s is kept,
            // while one left alone is removed after at least 10 s.
            for( nowTime = begTime;
                 nowTime < begTime + 10000;
                 nowTime = System.currentTimeMillis() )
            {
                if(owner!=null){ return; }
                try{ Thread.sleep( 1000 ); }catch(InterruptedException ie){}
            }            
            gameScreen.removeWeapon( weapon );
        }
    }
}
