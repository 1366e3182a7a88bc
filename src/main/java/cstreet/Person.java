/*
 * Animates one street fighter on its own thread, started by the constructor. Input methods such as
 * startWalk, startFist and startBeingBeaten only set action. The run loop dispatches that value to
 * a synchronized routine, which steps status through frame indices with timed wait calls, moves x
 * and y, and reports hits to GameScreen. display draws imagePixels[status] using
 * ImageAssembler.imageDimension. A carried cudgel is repositioned at every frame. When a hit would
 * be lethal, beDying removes the person from gameScreen.sprites, and because hp is then 0 the
 * thread's loop ends.
 */
package cstreet;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public abstract class Person extends Sprite {

    /**
     * Values for action; run has a case only for WALKING, RUNNING, FISTING, KICKING, BBEATEN,
     * PICK_CG and ATTK_CG, so any other value, including STOPPED, just lets the thread sleep and
     * poll again.
     */
    static final int STOPPED = 0, WALKING = 1, RUNNING = 2, FISTING = 3, KICKING = 4,
            BBEATEN = 5, PICK_CG = 6, HOLD_CG = 7, WALK_CG = 8, RACE_CG = 9, JUMP_CG = 10, ATTK_CG = 11, DROP_CG = 12, JUMPING = 13;

    /**
     * Frame indices into imagePixels and ImageAssembler.imageDimension; several names share an
     * index (PK_CG_2, JP_CG_2 and JP_2 are all 14, STD_CG equals STAND), so cudgel poses reuse
     * those frames.
     */
    static final int STAND = 0, WALK_R = 1, WALK_L = 2, RUN_RUN = 3, FIST_1 = 4,
            FIST_2 = 5, FIST_3 = 6, KICK_1 = 7, KICK_2 = 8, KICK_3 = 9, BEATEN = 10, 
            BACK_B = 11, DYING = 12, DEAD = 13, PK_CG_1 = 14, PK_CG_2 = 14, STD_CG = 0, 
            WK_CG_R = 1, WK_CG_L = 2, RR_CG = 3, JP_CG_1 = 15, JP_CG_2 = 14, 
             AT_CG_1 = 16, AT_CG_2 = 17, AT_CG_3 = 6,  DP_CG_1 = 16, DP_CG_2 = 17, DP_CG_3 = 18,
            JP_1 = 15, JP_2 = 14;
    /**
     * Direction bitmask: the low nibble is horizontal (E 1, W 2) and the high nibble vertical (N
     * 16, S 32); diagonals are sums, e.g. N_E is 16 + 1 = 17.
     */
    static final byte E = 1, W = 2, N = 16, S = 32, N_E = 17, N_W = 18, S_E = 33, S_W = 34;
    static final int MIN_Y = 120;
    /**
     * Base damage; getPower adds half of it while a weapon is held.
     */
    protected int power;
    /**
     * run keeps looping only while this is above 0, so setting it to 0 ends the thread after the
     * current routine returns.
     */
    protected int hp = 100;
    //control the _person_ sequence image with a number
    protected int action;
    //the image frame currently shown
    protected int status;
    /**
     * Action in force before a punch, kick or cudgel swing, so fist and kick can resume it
     * afterwards.
     */
    protected int previousAction;
    //alternates the walking frame
    protected boolean left;
    //whether the image is a strait one or inverted
    protected boolean inverted;
    /**
     * While true, setY ignores calls; Player.setX ignores them as well.
     */
    protected boolean frozen;
    /**
     * Combination of E, W, N and S; 0 after stop, which makes walk and race move nothing.
     */
    protected byte direction;
    //the adjustment on Y value will be created if being beaten (hit by other)
    //graphic adjustment, to describe the images of being beaten
    protected byte yOffset;
    /**
     * One pixel array per frame index; display indexes it with status and draws nothing while it
     * is null.
     */
    protected short[][] imagePixels;
    /**
     * True only while race is executing.
     */
    protected boolean running;
    //person that successfully hit on me
    protected Person hostile;
    protected Weapon weapon;
    protected GameScreen gameScreen;

    /**
     * The animation thread starts before a subclass constructor has finished, so display skips
     * drawing until the subclass sets imagePixels.
     */
    public Person(GameScreen gameScreen) {
        super();
        this.gameScreen = gameScreen;
        new Thread(this).start();
    }

    /**
     * hp 0 ends the run loop, and the null imagePixels together with visible false keeps display
     * from drawing.
     */
    void dispose() {
        hostile = null;
        hp = 0;
        visible = false;
        imagePixels = null;
        weapon = null;
        System.gc();
    }

    void setPower(int power) {
        this.power = power;
    }

    /**
     * Integer arithmetic: power 20 with a weapon gives 20 + 10 = 30; power 5 gives 5 + 2 = 7.
     */
    int getPower() {
        return power + (weapon == null ? 0 : power / 2);
    }

    void setHP(int HP) {
        this.hp = HP;
    }

    public int getHP() {
        return hp;
    }

    /**
     * set the person to the new y position
     */
    void setY(int y) {
        // While frozen, setY calls are ignored.
        if (frozen) {
            return;
        }
        // Clamps y into 120..207, e.g. 100 becomes 120 and 250 becomes 207.
        this.y = y < MIN_Y ? MIN_Y : y;
        this.y = this.y >= 207 ? 207 : this.y;
    }

    void moveTo(int x, int y) {
        setX(x);
        setY(y);
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set person action
     */
    void setAction(int action) {
        this.action = action;
    }

    int getStatus() {
        return status;
    }

    int getAction() {
        return action;
    }

    /**
     * Clearing left makes the next walk start on the WALK_R frame.
     */
    void stop() {
        action = STOPPED;
        left = false;
        direction = 0;
    }

    /**
     * run calls walk again after each 300 ms cycle for as long as action stays WALKING.
     */
    void startWalk() {
        action = WALKING;
    }

    void startRace() {
        action = RUNNING;
    }

    void startFist() {

        // A swing needs a cudgel at status HOLD, which pickingCudgel sets when the pick-up
        // animation ends. Otherwise the press may pick up a weapon instead.
        if (weapon != null && weapon.status == Weapon.HOLD) {
            startWeaponFist();
            return;
        }

        // When gameScreen.pickWeapon reports true, the press is used up and no punch starts.
        if (gameScreen.pickWeapon(this)) {
            return;
        }
        // If the punch interrupts a walk, fist restores WALKING when it ends.
        previousAction = action;
        action = FISTING;
    }

    private void startWeaponFist() {
        previousAction = action;
        //use cudgel to fight
        action = ATTK_CG;

    }

    void pickUp(Weapon weapon) {
        this.weapon = weapon;
        weapon.handedBy(this);
        action = PICK_CG;
    }

    void startKick() {
        // Any held weapon turns a kick into a cudgel swing, whatever the weapon's status, unlike
        // startFist, which requires HOLD.
        if (weapon != null) {
            startWeaponFist();
            return;
        }

        if (gameScreen.pickWeapon(this)) {
            return;
        }
        previousAction = action;
        action = KICKING;
    }

    /**
     * hostile is recorded even when the distance test fails, and beingBeaten later reads its power
     * and facing.
     */
    void startBeingBeaten(Person hostile) {
        this.hostile = hostile;

        // Either axis within 20 px is enough, e.g. dx 50 with dy 5 still counts as a hit.
        if (Math.abs(hostile.getX() - x) < 20 || Math.abs(hostile.getY() - y) < 20) {
            action = BBEATEN;
        }
    }

    void setDirection(byte direction) {
        this.direction = direction;
        // Only the horizontal nibble sets facing: N_W (18) gives 2, so it faces west, while pure N
        // or S leaves inverted unchanged.
        if ((direction & 0x0F) == W) {
            inverted = true;
        } else if ((direction & 0x0F) == E) {
            inverted = false;
        }

        // Re-places the cudgel at once so it flips with the new facing.
        if (weapon != null) {
            standWithCudgel();
        }
    }

    byte getDirection() {
        return direction;
    }

    void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    boolean isInverted() {
        return inverted;
    }

    void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Polls action about every millisecond. The routines are synchronized and use wait(ms) on this
     * as a timed delay, so a routine always plays to its end before action is read again.
     */
    public void run() {
        while (hp > 0) {
            // While paused, no routine is dispatched and the loop checks again.
            if (gameScreen.paused()) {
                continue;
            }
            try {
                switch (action) {
                    case WALKING:
                        walk();
                        break;
                    case RUNNING:
                        race();
                        break;
                    case FISTING:
                        fist();
                        break;
                    case KICKING:
                        kick();
                        break;
                    case BBEATEN:
                        beingBeaten();
                        break;
                    case PICK_CG:
                        pickingCudgel();
                        break;
                    case ATTK_CG:
                        attackWithCudgel();
                        break;
                }

                Thread.sleep(1);
            } catch (InterruptedException ex) {
            }
        }

        // retry a removal that failed while dying
        if (wrongremove == 1) {
            // Same lock that beDying holds while removing, so this retry cannot overlap another
            // block that synchronizes on gameScreen.sprites.
            synchronized (gameScreen.sprites) {
                try {
                    action = STOPPED;
                    gameScreen.removePerson(this);
                } catch (Exception e) {
                    wrongremove = 1;
                }
            }
        }
        // Reset so that a later run never retries again.
        wrongremove = 0;
    }

    /**
     * Three-frame swing lasting 150 + 150 + 200 ms. It assumes the weapon is a Cudgel and
     * positions it relative to x and facing at each frame.
     */
    private synchronized void attackWithCudgel() throws InterruptedException {
        status = AT_CG_1;

        //attacking opens
        Cudgel cudgel = (Cudgel) weapon;

        // Rotated 90 degrees, and also mirrored unless facing is inverted, so the cudgel points
        // the way the person faces.
        cudgel.setImageManipulation(DirectGraphics.ROTATE_90 | (inverted ? 0 : DirectGraphics.FLIP_HORIZONTAL));


        cudgel.setX(x + (inverted ? 15 : -12));
        cudgel.setY(y);
        cudgel.yOffset = -37;

        // in the high point


        wait(150);
        // in the low point

        status = AT_CG_2;
        // Steps 2 px back at the low point of the swing.
        setX(x - 2);

        cudgel.setImageManipulation(DirectGraphics.ROTATE_90 | (inverted ? 0 : DirectGraphics.FLIP_HORIZONTAL));
        cudgel.setX(x + (inverted ? 14 : -11));
        cudgel.setY(y);
        cudgel.yOffset = -37;


        // The hit is resolved once per swing, at the low point.
        gameScreen.cudgelResult(this);


        //Sound
        if (gameScreen.soundEnabled) {
            SoundPlayer.getInstance().play();
        }


        wait(150);
        status = AT_CG_3;
        //upwards
        cudgel.setImageManipulation(DirectGraphics.ROTATE_270 | (inverted ? DirectGraphics.FLIP_HORIZONTAL : 0));


        cudgel.setX(x + (inverted ? -14 : 22));
        cudgel.setY(y);

        cudgel.setOffsetY(-27);

        wait(200);

        status = STD_CG;

        standWithCudgel();


        // STOPPED follows the swing unless a hit taken during it set BBEATEN.
        endRoutine(STOPPED);
    }

    /**
     * Takes 150 + 150 ms. Setting status HOLD at the end is what later lets startFist swing.
     */
    private synchronized void pickingCudgel() throws InterruptedException {
        // First frame is the bend, then the cudgel is placed in hand before it becomes HOLD.
        Cudgel cudgel = (Cudgel) weapon;
        status = PK_CG_1;


        wait(150);



        status = PK_CG_2;

        cudgel.setImageManipulation(DirectGraphics.ROTATE_90 | (inverted ? DirectGraphics.FLIP_HORIZONTAL : 0));
        cudgel.setX(x + (inverted ? -5 : 6));
        cudgel.setY(y);
        cudgel.setOffsetY(-12);


        wait(150);
        status = STD_CG;
        // Must precede standWithCudgel, which leaves a cudgel still at PICKING in place.
        cudgel.status = Weapon.HOLD;
        standWithCudgel();
        endRoutine(STOPPED);
    }

    /**
     * Ends an animation routine with the next action, unless a hit taken while it played has set
     * BBEATEN: that is played next.
     */
    private void endRoutine(int next) {
        // startBeingBeaten can set BBEATEN from another thread while a routine runs; keeping it
        // makes the hit reaction play next.
        if (action != BBEATEN) {
            action = next;
        }
    }

    /**
     * A cudgel at status PICKING is left where it is by this helper and the two below.
     */
    private void standWithCudgel() {

        // Standing pose: mirrored by facing, x + 8 when inverted or x - 1 otherwise, raised 29 px.
        Cudgel cudgel = (Cudgel) weapon;
        if (cudgel.status == Weapon.PICKING) {
            return;
        }

        cudgel.setImageManipulation(inverted ? DirectGraphics.FLIP_HORIZONTAL : 0);
        cudgel.setX(x + (inverted ? 8 : -1));
        cudgel.setY(y);
        cudgel.setOffsetY(-29);
    }

    /**
     * Same as standing but raised 30 px.
     */
    private void walkWithCudgel() {
        Cudgel cudgel = (Cudgel) weapon;
        if (cudgel.status == Weapon.PICKING) {
            return;
        }

        cudgel.setImageManipulation(inverted ? DirectGraphics.FLIP_HORIZONTAL : 0);
        cudgel.setX(x + (inverted ? 8 : -1));
        cudgel.setY(y);
        cudgel.setOffsetY(-30);
    }

    /**
     * Differs from walking only in x + 0 instead of x - 1 when not inverted.
     */
    private void runWithCudgel() {
        Cudgel cudgel = (Cudgel) weapon;
        if (cudgel.status == Weapon.PICKING) {
            return;
        }

        cudgel.setImageManipulation(inverted ? DirectGraphics.FLIP_HORIZONTAL : 0);
        cudgel.setX(x + (inverted ? 8 : 0));
        cudgel.setY(y);
        cudgel.setOffsetY(-30);
    }

    /**
     * One cycle is four 75 ms steps (300 ms) moving 2 + 1 + 2 + 1 = 6 px horizontally and 4 px
     * vertically. gameScreen.move receives each requested delta even when setX clamps it.
     */
    private synchronized void walk() {


        // Example: N_E is 17, so 17 & 0x0F is 1 (E) and 17 & 0xF0 is 16 (N).
        byte xDir = (byte) (direction & 0x0F);
        byte yDir = (byte) (direction & 0xF0);
        try {
            status = STAND;

            wait(75);
            if (xDir == E) {
                setX(x + 2);
                gameScreen.move(this, 2);
            } else if (xDir == W) {
                setX(x - 2);
                gameScreen.move(this, -2);
            }

            if (yDir == N) {
                setY(y - 1);
            } else if (yDir == S) {
                setY(y + 1);
            }
            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
            wait(75);
            //alternate between the two walking images

            status = left ? WALK_L : WALK_R;
            if (xDir == E) {
                setX(x + 1);
                gameScreen.move(this, 1);
            } else if (xDir == W) {
                setX(x - 1);
                gameScreen.move(this, -1);
            }
            if (yDir == N) {
                setY(y - 1);
            } else if (yDir == S) {
                setY(y + 1);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                walkWithCudgel();
            }

            wait(75);
            if (xDir == E) {
                setX(x + 2);
                gameScreen.move(this, 2);
            } else if (xDir == W) {
                setX(x - 2);
                gameScreen.move(this, -2);
            }
            if (yDir == N) {
                setY(y - 1);
            } else if (yDir == S) {
                setY(y + 1);
            }
            //if there is weapon, then move it too
            if (weapon != null) {
                walkWithCudgel();
            }
            wait(75);

            status = STAND;
            if (xDir == E) {
                setX(x + 1);
                gameScreen.move(this, 1);
            } else if (xDir == W) {
                setX(x - 1);
                gameScreen.move(this, -1);
            }
            if (yDir == N) {
                setY(y - 1);
            } else if (yDir == S) {
                setY(y + 1);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
            // Toggling picks the other leg frame on the next cycle.
            left = !left;
        } catch (InterruptedException ex) {
        }
    }

    /**
     * Five steps with waits of 10, 50, 50, 50 and 10 ms move 4 + 5 + 4 + 5 + 4 = 22 px
     * horizontally and 5 × 2 = 10 px vertically.
     */
    private synchronized void race() {

        running = true;

        byte xDir = (byte) (direction & 0x0F);
        byte yDir = (byte) (direction & 0xF0);
        try {
            status = STAND;
            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
            wait(10);
            if (xDir == E) {
                setX(x + 4);
                gameScreen.move(this, 4);
            } else if (xDir == W) {
                setX(x - 4);
                gameScreen.move(this, -4);
            }
            if (yDir == N) {
                setY(y - 2);
            } else if (yDir == S) {
                setY(y + 2);
            }
            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
            wait(50);
            status = RUN_RUN;
            if (xDir == E) {
                setX(x + 5);
                gameScreen.move(this, 5);
            } else if (xDir == W) {
                setX(x - 5);
                gameScreen.move(this, -5);
            }
            if (yDir == N) {
                setY(y - 2);
            } else if (yDir == S) {
                setY(y + 2);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                runWithCudgel();
            }

            wait(50);
            if (xDir == E) {
                setX(x + 4);
                gameScreen.move(this, 4);
            } else if (xDir == W) {
                setX(x - 4);
                gameScreen.move(this, -4);
            }
            if (yDir == N) {
                setY(y - 2);
            } else if (yDir == S) {
                setY(y + 2);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                runWithCudgel();
            }
            wait(50);
            status = STAND;
            if (xDir == E) {
                setX(x + 5);
                gameScreen.move(this, 5);
            } else if (xDir == W) {
                setX(x - 5);
                gameScreen.move(this, -5);
            }
            if (yDir == N) {
                setY(y - 2);
            } else if (yDir == S) {
                setY(y + 2);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
            wait(10);
            if (xDir == E) {
                setX(x + 4);
                gameScreen.move(this, 4);
            } else if (xDir == W) {
                setX(x - 4);
                gameScreen.move(this, -4);
            }
            if (yDir == N) {
                setY(y - 2);
            } else if (yDir == S) {
                setY(y + 2);
            }

            //if there is weapon, then move it too
            if (weapon != null) {
                standWithCudgel();
            }
        } catch (InterruptedException ex) {
        }
        running = false;
    }

    /**
     * Four 70 ms frames. The body shifts 4 px, back 4, then 1 and back 1, a net shift of zero, and
     * the hit is checked at FIST_2.
     */
    private synchronized void fist() {
        try {
            //keep balance
            status = STAND;

            wait(70);
            status = FIST_1;
            //right toward fist
            setX(x + (inverted ? 4 : -4));
            wait(70);
            status = FIST_2;
            //draw back
            setX(x - (inverted ? 4 : -4));
            //successfully hit
            gameScreen.fistResult(this);
            wait(70);
            status = FIST_3;
            //reserve
            setX(x - (inverted ? 1 : -1));
            wait(70);
            //stand
            status = STAND;
            setX(x + (inverted ? 1 : -1));
        } catch (InterruptedException ex) {
        }

        // A repeated punch (previous action FISTING) stops; otherwise the previous action, such as
        // WALKING, resumes.
        endRoutine(previousAction == FISTING ? STOPPED : previousAction);
    }

    /**
     * Four 70 ms frames with no x shift; the hit is checked through fistResult at KICK_2, as for a
     * punch.
     */
    private synchronized void kick() {
        try {
            status = STAND;
            wait(70);
            status = KICK_1;
            wait(70);
            status = KICK_2;
            gameScreen.fistResult(this);
            //Sound
            if (gameScreen.soundEnabled) {
                SoundPlayer.getInstance().play();

            }
            wait(70);
            status = KICK_3;
            wait(70);
            status = STAND;
        } catch (InterruptedException ex) {
        }
        endRoutine(previousAction == KICKING ? STOPPED : previousAction);
    }

    /**
     * Expects hostile to be set, since it is reached from beingBeaten. hp goes to 0 first so run
     * exits afterwards. yOffset rises 22 px and falls back 22, x drifts 11 px in net toward the
     * hostile's push side, and the body blinks before removal.
     */
    private synchronized void beDying() {
        int diffX = 0;
        try {

            setHP(0);

            status = STAND;
            wait(50);

            status = BEATEN;
            diffX = 3;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset -= 8;
            wait(100);

            status = DYING;
            diffX = 4;
            setX(x - (hostile.isInverted() ? -diffX : diffX));
            yOffset -= 4;
            if (weapon != null) {
                // The weapon is released, falling toward the hostile's facing, and is no longer
                // owned.
                weapon.falling(hostile.isInverted());
                weapon = null;
            }
            wait(50);

            yOffset -= 3;
            wait(50);

            diffX = 2;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset -= 3;
            wait(50);

            yOffset -= 2;
            wait(50);

            diffX = 1;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset -= 2;
            //fall
            wait(100);

            diffX = 1;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset += 2;
            wait(50);

            yOffset += 2;
            wait(50);

            diffX = 2;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset += 3;
            wait(50);

            diffX = 1;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset += 3;
            wait(50);

            diffX = 1;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset += 4;
            wait(50);

            status = DEAD;
            diffX = 4;
            setX(x + (hostile.isInverted() ? -diffX : diffX));
            yOffset += 8;
            wait(150);
            visible = false;
            wait(150);
            visible = true;
            wait(50);
            visible = false;
            wait(250);
            visible = true;
            wait(50);
        } catch (InterruptedException ex) {
        }

        // On failure wrongremove is set, so run retries the removal after its loop ends.
        synchronized (gameScreen.sprites) {
            try {
                action = STOPPED;
                gameScreen.removePerson(this);
            } catch (Exception e) {
                wrongremove = 1;
            }
        }
    }
    /**
     * 1 while a removal from gameScreen has failed and still needs a retry in run.
     */
    int wrongremove = 0;

    /**
     * Example: hp 30 hit at power 30 gives 0, so beDying plays. Otherwise a 350 ms knockback plays
     * and hp is reduced only afterwards.
     */
    private synchronized void beingBeaten() {


        //setting the status of being beaten according to hp etc
        if ((hp - hostile.getPower()) <= 0) {
            beDying();
            return;
        }

        try {
            status = STAND;

            wait(75);
            // Both facing the same way means the hit came from behind (BACK_B); otherwise BEATEN.
            status = hostile.isInverted() == inverted ? BACK_B : BEATEN;
            setX(x + (hostile.isInverted() ? -3 : 3));
            //Cudgel fly!
            if (weapon != null) {
                weapon.falling(hostile.isInverted());
                weapon = null;
            }

            //Sound
            if (gameScreen.soundEnabled) {
                if (hostile.weapon != null) {
                    SoundPlayer.getInstance().play();
                }

            }


            wait(200);
            setX(x + (hostile.isInverted() ? -1 : 1));
            wait(75);
            status = STAND;

            setX(x - (hostile.isInverted() ? -1 : 1));
        } catch (InterruptedException ex) {
        }

        // Set directly rather than through endRoutine, so a hit arriving during this reaction is
        // dropped.
        action = STOPPED;

        // Example: hp 100 hit by power 20 with a weapon (30) leaves 70.
        hp -= hostile.getPower();

        // Role 0 is the one the Player constructor sets, so each non-lethal hit by the player
        // scores 10.
        if (hostile.getRole() == 0) {
            gameScreen.getPlayer().incrementScore(10);
        }
    }

    /**
     * Draws upward from the foot point: top is y + yOffset minus frame height. When inverted, left
     * is shifted by width - 16, e.g. a 40 px frame starts at x - 24.
     */
    void display(Graphics g) {

        if (!visible || imagePixels == null) {
            return;
        } // convert the graphics object to direct graphics
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // render the frame using drawPixels

        try {
            dg.drawPixels(imagePixels[status], true, 0,
                    ImageAssembler.imageDimension[status][0],
                    x - (inverted ? ImageAssembler.imageDimension[status][0] - 16 : 0),
                    y + yOffset - ImageAssembler.imageDimension[status][1],
                    ImageAssembler.imageDimension[status][0],
                    ImageAssembler.imageDimension[status][1],
                    (inverted ? 0 : DirectGraphics.FLIP_HORIZONTAL),
                    dg.getNativePixelFormat());

        } catch (IndexOutOfBoundsException ex) {
        } catch (NullPointerException ex) {
            System.out.println(g == null);
            System.out.println(dg == null);
            System.out.println(imagePixels == null);
            ex.printStackTrace();

        }
    }

    /**
     * Unlike pickUp, this neither plays the pick-up animation nor calls handedBy.
     */
    void setWeapon(Weapon weapon) {
        this.weapon = weapon;
        weapon.owner = this;
    }

    public boolean isBoss() {
        return false;
    }
}
