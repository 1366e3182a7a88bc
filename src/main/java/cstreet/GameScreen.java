/*
 * Runs the game's full-screen canvas: it holds the player, the bots and the weapons, draws them
 * each frame, turns key events into player actions and decides who each attack hits. Every person
 * and every weapon is also in the sprites vector, and the add and remove methods update both lists
 * under the sprites lock, the same lock paint draws under. newGame creates the player and has
 * GameLogic start stage 0, while newStage rebuilds the lists for the current stage. showNotify
 * starts the loop in run, which repaints about every IDLE_TIME ms and starts the end effect once a
 * stage is done; hideNotify drops the thread reference so that loop ends, and pauses the game.
 */
package cstreet;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable {
	static final int IDLE_TIME = 10;//空闲时玩家动画更新所等待的时间间隔
	static final int DOUBLE_CLICK = 300;//连击事件所等待的时间间隔
	
	/**
	 * Screen size in pixels; drawScore right-aligns the score against SCREEN_W.
	 */
	static final int SCREEN_W = 176;
	static final int SCREEN_H = 208;
	int aa = 0;
	Vector persons = new Vector();//玩家和所有的bot
	Vector sprites = new Vector();// All persons and weapons
	/**
	 * Each weapon here is also in sprites; addWeapon and removeWeapon change both lists together
	 * under the sprites lock.
	 */
	Vector weapons = new Vector();
	SpecialEffect specialEffect;
	Thread myThread;
    short[] pxls = new short[SCREEN_H*SCREEN_W];
    boolean friendAttack = true;
    boolean soundEnabled;
	public Street street;
	private Thread thread;
	private Player player;//玩家
	public Map map;//地图
	/**
	 * Time of the last ahead or back press; 0 means there was none, so the next press cannot count
	 * as a double click.
	 */
	private long aheadLastClick, backLastClick;
	private long currentClick;
	private ImageFont imageFont = ImageFont.getInstance();	
	// Person.run spins on it while paused, so the change must reach the other threads.
	private volatile boolean paused;
	public boolean gameOver;
	public GameLogic gameLogic;
	public Image goImage = null;
	public Image gameOverImage = null;
	public Image loadingImage = null;
	/**
	 * 1 after a boss is removed: paint then blinks the go image and run may end the stage. It is
	 * set back to 0 by newStage, by the player's death and by run once the end effect starts.
	 */
	public int goSign = 0;
	int goBlink = 0;
    /**
     * 0 while sound is on and 1 while it is off, as set by switchSound.
     */
    public int soundsw = 0;
	/**
	 * 初始化地图、游戏逻辑以及其它特效
	 * @param street
	 * @throws Exception
	 */

	GameScreen(Street street) throws Exception {
		this.street = street;
		map = new Map();
		gameLogic = new GameLogic(this,map);//创建游戏逻辑
		specialEffect = new SpecialEffect(this, street);	
		// If an image fails to load, the stack trace is printed, that image stays null and
		// construction still goes on.
		try {
			goImage = Image.createImage("/go.png");
			gameOverImage = Image.createImage("/gameover.png");
			loadingImage = Image.createImage("/loading.png");
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	/**
	 * 新游戏开始
	 * @throws Exception
	 */
	void newGame() throws Exception {
		// An earlier player is disposed before its replacement is created, so a restarted game
		// does not keep two players.
		if (player != null) {
			player.dispose();
			player = null;
            System.gc();
		}
		player = new Player(this);
		addPerson(player);
        soundEnabled = true;
		gameLogic.startNewStage(0);
	}
	/**
	 * 关卡改变,所有的人员和物件更新
	 * @throws Exception
	 */
	void newStage() throws Exception {
		// Clear all of persons and weapons
		try {
            // Only role-0 persons are kept alive across stages; the player is re-added below after
            // both lists are emptied.
            int size = persons.size();
            for (int i = 0; i < size; i++) {
                Person p = (Person) persons.elementAt(i);
                if (p.getRole()!=0)p.dispose();
            }
            persons.removeAllElements();
            sprites.removeAllElements();
            // visible false ends the threads of the weapons left behind
            synchronized (sprites) {
                for (int i = 0; i < weapons.size(); i++) {
                    ((Weapon) weapons.elementAt(i)).visible = false;
                }
            }
            weapons.removeAllElements();//清除数据
            System.gc();
            // The player starts each stage standing, unarmed, at x 10 and facing forward.
            player.setAction(Person.STOPPED);
            player.weapon = null;
            // Under the player's lock, so that a step of its walk still under way cannot write
            // its old x back over this one.
            synchronized (player) {
                player.setX(10);
            }
            addPerson(player);
            int stage = gameLogic.getStage();//为了程序清晰，取得当前关卡
            // Generate new persons
            for (int i = 0; i < GameLogic.MAX_BOT[stage]; i++) {
                addPerson(new Bot(this));//重新增加角色
            }
            // One loose cudgel is left lying in the stage for anyone to pick up.
            addWeapon(new Cudgel(this));//武器：木棍
            gameOver = false;
            paused = false;
            map.setX(0);
            specialEffect.showStage(stage);//显示过场动画依据当下关卡
            goSign = 0;
            gameLogic.setBossAnnihilated(false);
            player.inverted = false;
		} catch (Exception e) {
			// Any failure while rebuilding the stage ends the application.
			street.quit();
		}
	}
	/**
	 * 加入武器,刷新武器列表
	 * @param weapon 为武器类
	 */
	void addWeapon(Weapon weapon) {
		synchronized (sprites) {
			weapons.addElement(weapon);
			sprites.addElement(weapon);
		}
	}
    /**
     * 移除武器
     * @param weapon
     */
	void removeWeapon(Weapon weapon) {
		synchronized (sprites) {
			weapons.removeElement(weapon);
			sprites.removeElement(weapon);
			weapon.visible = false;
		}
	}
	/**
	 * 角色加入,同时如果符合条件程序会自动发给武器
	 * @param person 为角色类
	 */
	void addPerson(Person person) {
		synchronized (sprites) {
			persons.addElement(person);
			sprites.addElement(person);
			// Role-1 persons may get a cudgel. In STAGE_3, and for a boss, it is always placed at
			// their feet. In stages after STAGE_3 they never get one. In other stages about half get
			// one placed at x 352. nextInt()%2 can be -1, which also counts as no weapon. addWeapon
			// takes the same lock again, which Java monitors allow.
			if (person.getRole() == 1) {
				// Boss persons and bots in STAGE_3 always have a weapon
                // BOSS给武器
				if (gameLogic.getStage() == GameLogic.STAGE_3 || person.isBoss()) {
					Weapon w = new Cudgel(this);
					w.setX(person.getX());
					w.setY(person.getY());
					addWeapon(w);
					person.pickUp(w);
				}
				else if(gameLogic.getStage() > GameLogic.STAGE_2){
					return;
				}
				else if(BotThread.random.nextInt()%2==0){
					return;
				}
				else{
					Weapon w = new Cudgel(this);
					w.setX(352);
					addWeapon(w);
					person.pickUp(w);
				}
			}
		}
	}
	/**
	 * 角色删除
	 * @param person
	 */
	void removePerson(Person person) {
		synchronized (sprites) {
            try{
			// HP is zeroed first so that the attack methods skip this person even before it leaves
			// the list.
			person.setHP(0);
			// The role-0 branch is the player's death: the game is over, goSign is cleared and no
			// score is added.
			if (person.getRole() == 0) {

                persons.removeElement(player);
				player.setHP(0);
				gameOver = true;
				person.dispose();
				goSign = 0;
				return;
			}
			else {
				// A removed boss marks the boss as beaten, while any other bot counts as a kill
				// and is at once replaced, so the number of bots stays level until the boss falls.
				if (person.isBoss()) {
					gameLogic.setBossAnnihilated(true);
					// goSign 1 makes paint blink the go image.
					goSign = 1;
				}
				else {
					gameLogic.increaseKilled();
					addPerson(new Bot(this));
				}
			}
			persons.removeElement(person);
			sprites.removeElement(person);
				person.dispose();
				System.gc();
			// Each removed bot adds 100, so three kills give 300 points.
			player.incrementScore(100);
			} catch (Exception e) {
                System.out.println("here! " + e.toString());
            }
            return;
		}
	}
	/**
	 *	获得玩家类
	 * @return 玩家类
	 */
	Player getPlayer() {
		return player;
	}
	/**
	 * 获得角色列表
	 * @return 角色列表
	 */
	Vector getPersons(){
		return persons;
	}
	/**
	 * 移动
	 * @param walker 角色
	 * @param x 当前目的X坐标
	 */
	void move(Person walker, int x) {
		// The view scrolls only when the player pushes past x 126 facing forward or below x 30
		// facing back; other walkers never move the map.
		if (walker == player && ((player.getX() >= 126 && !player.isInverted()) || (player.getX() <= 30 && player.isInverted()))) {
			// When the map moved and is not back at x 0, every sprite, the player included, shifts
			// by -x to keep its place on the map; with x 3 a bot at 200 goes to 197.
			if (map.move(x)) {
				if (map.getX() == 0) return;
				int size = sprites.size();
				for (int i = 0; i < size; i++) {
					Sprite sprite = (Sprite) sprites.elementAt(i);
					sprite.setX(sprite.getX() - x);
				}
			}
		}
	}
	/**
	 * 是否暂停
	 * @return 暂停
	 */
	boolean paused() {
		return paused;
	}
	/**
	 * 按键反应
	 */
	protected void keyPressed(int keyCode) {
		// Key code -6 opens the menu at once, whatever the game state.
		if (keyCode == -6) {
			street.showMenu();
			return;
		}
		else if (keyCode == KEY_POUND && gameOver == false) {
			// The pound key toggles pause unless the game is over. Pausing repaints and returns;
			// unpausing falls through, and the switch then ignores the key.
			paused = !paused;
			if (paused) {
				repaint();
				return;
			}
		}
		// Stamped before dispatch so the press handlers can measure double clicks and the release
		// handlers can tell whether another key came since.
		currentClick = System.currentTimeMillis();
		switch (keyCode) {
		// Each negative key code is handled like the number key listed with it.
		case -4:
		case KEY_NUM6:
			aheadPressed();
			break;
		case -3:
		case KEY_NUM4:
			backPressed();
			break;
		case -1:
		case KEY_NUM2:
			upPressed();
			break;
		case -2:
		case KEY_NUM5:
		case KEY_NUM8:
			downPressed();
			break;
		case -5:
		case KEY_STAR:
		case KEY_NUM1:
			player.startFist();
			break;
		case KEY_NUM3:
			player.startKick();
			break;
		default:
			break;
		}
	}
	/**
	 * 键释放
	 */
	protected void keyReleased(int keyCode) {
		if (keyCode == KEY_POUND && paused) return;
		switch (keyCode) {
		case -4:
		case KEY_NUM6:
			aheadReleased();
			break;
		case -3:
		case KEY_NUM4:
			backReleased();
			break;
		case -1:
		case KEY_NUM2:
			upReleased();
			break;
		case -2:
		case KEY_NUM8:
		case KEY_NUM5:
			downReleased();
			break;
		default:
			break;
		}
	}
	/**
	 * 向前按键事件处理，连击则奔跑
	 */
	private void aheadPressed() {
		switch (player.getAction()) {
		case Person.STOPPED:
			// Facing back, a forward press while stopped only turns the player; while walking or
			// running it stops the player instead.
			if (player.isInverted()) {
				player.setDirection(Person.E);
			} else {
				player.setDirection(Person.E);
				// A second forward press within DOUBLE_CLICK ms makes the player run: presses at
				// 1000 and 1250 ms are 250 ms apart, under 300, so startRace is called.
				if (aheadLastClick > 0 && currentClick - aheadLastClick < DOUBLE_CLICK) {
					player.startRace();
				} else {
					player.startWalk();
				}
			}
			break;
		case Person.WALKING:
			if (player.isInverted()) {
				player.stop();
			}
			break;
		case Person.RUNNING:
			if (player.isInverted()) {
				player.stop();
			}
			break;
		default:
			break;
		}
		aheadLastClick = currentClick;
		// Clearing the other key's time stops a back press followed by a forward press from
		// counting as a double click.
		backLastClick = 0;
	}
	/**
	 * 向前键释放事件处理
	 */
	private void aheadReleased() {
		// Stops only a walk, and only when no other key was pressed since this forward press; a
		// run keeps going after the key is released.
		if (aheadLastClick == currentClick && player.getAction() == Person.WALKING) {
			player.stop();
		}
	}
	/**
	 * 向后按键事件处理
	 */
	private void backPressed() {
		switch (player.getAction()) {
		case Person.STOPPED:
			if (!player.isInverted()) {
				player.setDirection(Person.W);
			} else {
				player.setDirection(Person.W);
				// Mirror of aheadPressed: while facing back, two back presses within DOUBLE_CLICK
				// ms start a run.
				if (backLastClick > 0 && currentClick - backLastClick < DOUBLE_CLICK) {
					player.startRace();
				} else {
					player.startWalk();
				}
			}
			break;
		case Person.WALKING:
			if (!player.isInverted()) {
				player.stop();
			}
			break;
		case Person.RUNNING:
			if (!player.isInverted()) {
				player.stop();
			}
			break;
		default:
			break;
		}
		backLastClick = currentClick;
		aheadLastClick = 0;
	}
	/**
	 * 向后键释放事件处理
	 */
	private void backReleased() {
		// Mirror of aheadReleased for the back key.
		if (backLastClick == currentClick && player.getAction() == Person.WALKING) {
			player.stop();
		}
	}
	/**
	 * 向上键事件处理
	 */
	private void upPressed() {
		switch (player.getAction()) {
		case Person.STOPPED:
			// The low four bits, which hold the horizontal part, are kept and N is ORed in, so up
			// combines with any horizontal heading.
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.N));
			player.startWalk();
			break;
		case Person.WALKING:
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.N));
			break;
		case Person.RUNNING:
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.N));
			break;
		default:
			break;
		}
	}
	/**
	 * 向上键释放事件处理
	 */
	private void upReleased() {
		// Drops the high four bits, the vertical part, and stops the player when the direction
		// read back has no high bits left.
		player.setDirection((byte) (player.getDirection() & 0x0f));
		if ((player.getDirection() & 0xf0) == 0) player.stop();
	}
	/**
	 * 向下键按下按键处理
	 */
	private void downPressed() {
		switch (player.getAction()) {
		case Person.STOPPED:
			// Same as upPressed, with S ORed in instead of N.
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.S));
			player.startWalk();
			break;
		case Person.WALKING:
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.S));
			break;
		case Person.RUNNING:
			player.setDirection((byte) ((player.getDirection() & 0x0f) | Person.S));
			break;
		default:
			break;
		}
	}
	/**
	 * 向下键释放事件处理
	 */
	private void downReleased() {
		player.setDirection((byte) (player.getDirection() & 0x0f));
		if ((player.getDirection() & 0xf0) == 0) player.stop();
	}
	/**
	 * 排序
	 * @return 顺序数组
	 */
	private int[] sortSprites() {
		synchronized (sprites) {
			// Sorts indices, not the sprites, so paint can walk the vector in depth order without
			// changing it.
			int[] order = new int[sprites.size()];
			int[] ys = new int[sprites.size()];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
				ys[i] = ((Sprite) sprites.elementAt(i)).getY();
			}
			// Exchange sort by y ascending, so sprites higher on screen are drawn first and lower
			// ones overlap them. With ys 50, 30, 40 the order becomes 1, 2, 0. On equal y, a
			// role-112 sprite is moved later and so drawn on top.
			for (int i = 0; i < order.length; i++) {
				for (int j = i + 1; j < order.length; j++) {
					if (ys[order[j]] < ys[order[i]]
							|| (ys[order[j]] == ys[order[i]] && ((Sprite) sprites.elementAt(order[i])).getRole() == 112)) {
						int tmp = order[j];
						order[j] = order[i];
						order[i] = tmp;
					}
				}
			}
			return order;
		}
	}
	/**
	 * 精灵绘制
	 */
	protected void paint(Graphics g) {
		synchronized (sprites) {
			try {
				// The map is drawn first, so sprites, the blinking image and the status bars all
				// land above it.
				map.display(g);// Map to be displayed
				int[] order = sortSprites();// Draw all sprites, from top to bottom
				for (int i = 0; i < order.length; i++) {
					Sprite sprite = (Sprite) sprites.elementAt(order[i]);
					if (sprite.isVisible())
						try {
							sprite.display(g);
						} catch (IndexOutOfBoundsException e) {
							throw e;
						}
				}
				if (goSign == 1 && gameOver == false) {
						// The go image blinks by frame count. It is drawn while goBlink is 0 to 20,
						// hidden from 21 to 39, and the count resets at 40.
						if(goBlink <= 20) {
						g.drawImage(goImage, 67, 94, 20);
						goBlink++;
						}
					else if (goBlink > 20 && goBlink < 40){
						goBlink++;
					}
					else {
						goBlink = 0;
					}
				}
				drawHP(g);//血条
				drawScore(g);//分数
				// Mode 0 draws the game-over image or the PAUSED! box, and nothing when neither
				// applies.
				drawAlert(g, "Game Over!",0);
			} catch (Exception e) {
				// Any failure during a frame replaces the canvas with an error alert.
				Display.getDisplay(street).setCurrent(
						new Alert("出错", "系统出错，敬请反馈出错信息（" + e.getMessage() + "）至feedback@game.example，谢谢！", null, AlertType.ERROR));//一些提示
			}
		}
	}
	/**
	 * 画警告：游戏结束图片或暂停提示，mode为2时另显示提示语
	 * @param g 画笔类
	 * @param draws 提示语
	 * @param mode 0=暂停时显示PAUSED!,非0=暂停时显示提示语,2=显示提示语
	 */
	void drawAlert(Graphics g, String draws,int mode) {
		if (gameOver) {
			g.drawImage(gameOverImage, 58, 94, 20);
		} else if (paused) {
				// A black box drawn 3 px right and down behind the white one gives it a shadow.
				g.setColor(0);
			    g.fillRect(68, 94, 43, 16);

			    g.setColor(0xffffff);
			    g.fillRect(65, 91, 43, 16);

			    g.setColor(0);
			    String ds = "PAUSED!";
			    if(mode != 0){
				    ds = draws;
			    }
			    g.drawString(ds, 67, 94, 20);
		}
		// Mode 2 draws a wider box with the text whatever the pause or game-over state.
		if(mode == 2){
	        g.setColor(0);
	        g.fillRect(68, 94, 83, 16);

            g.setColor(0xffffff);
            g.fillRect(65, 91, 83, 16);

            g.setColor(0);
            g.drawString(draws, 67, 94, 20);
		}
	}
	/**
	 * 画血条
	 * @param g 画笔
	 */
	private void drawHP(Graphics g) {
        if (player == null) return;
        DirectUtils.getDirectGraphics(g);
        // Divides before multiplying, so 100 HP gives a 66 px bar that fills the frame drawn
        // below, and 90 HP gives 60 px.
        int hp = player.getHP() / 3 * 2;// 3 : 2
        int bh = 7;
        g.setColor(-2147448832);
        g.drawRect(1, 0, 66, bh - 1);
        g.setColor(-2147418368);
        g.fillRect(2, 1, hp - 1, bh - 2);
    }
	/**
	 * 显示分数
	 * @param g 画笔
	 */
    private void drawScore(Graphics g) {
        if (player == null) return;
        g.setColor(0xffffff);
        int len = String.valueOf(player.getScore()).length();
    	Image[] fontImages = imageFont.getNumbers(player.getScore());
        // Each digit takes 4 px, 3 for the glyph and 1 gap. A score of 1200 has 4 digits: the
        // white box starts at x 159, is 22 px wide, and the digits go at x 160, 164, 168 and 172.
        g.fillRect(175 - len*4, 0, len*4+6, 6);
        g.setColor(0x000000);
        for (byte i = 0; i < len; i++) {
            g.drawImage(fontImages[i], SCREEN_W - len*4 + i * 3+i, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
	/**
	 * 程序运行
	 */
	public synchronized void run() {
		myThread = Thread.currentThread();
		// The loop ends once thread no longer refers to this thread, which happens when hideNotify
		// clears it or showNotify starts a newer one.
		while (thread == myThread) {
			try {
				wait(IDLE_TIME);
				if (!paused) {
					repaint();
					serviceRepaints();
					if (gameLogic.stageAccomplished()) {
						// The stage ends only when the stage is done, the player is hidden, still
						// alive and goSign is set. After 100 ms the HP is checked again, since the
						// player may have died meanwhile.
						if (!player.isVisible() && player.getHP() > 0 && goSign != 0) {
							Thread.sleep(100);
							if (player.getHP() <= 0){
								gameOver = true;
								continue;
							}
							// Cleared here, so that this loop, still running until the fade hides
							// the screen, does not end the stage a second time.
							goSign = 0;
							specialEffect.showEnd(gameLogic.getStage());
						}
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}
	/**
	 * 画面显示时启动线程
	 */
	protected void showNotify() {
		// Each showing starts a fresh loop thread, and every non-player person has its bot thread
		// started again.
		thread = new Thread(this);
		thread.start();
		paused = false;
        for (int i = 0; i < persons.size(); i++) {
            Person p = (Person)persons.elementAt(i);
            if (p.getRole() != 0) {
                ((Bot)p).startThread();
            }
        }
	}
	/**
	 * 画面隐藏时停止线程并暂停
	 */
	protected void hideNotify() {
        // Clearing the reference lets run leave its loop after its current tick; the pause stops
        // the person threads as well.
        thread = null;
        paused = true;

	}
	/**
	 * 拳的结果
	 */
	void fistResult(Person attacker) {
		for (int i = 0; i < persons.size(); i++) {
			Person person = (Person) persons.elementAt(i);
			if (person == attacker || person.getHP() <= 0) continue;
			// With friendAttack off, bots cannot hit one another; the player can always hit and be
			// hit.
			if (person.getRole() == 1 && attacker.getRole() == 1 && !friendAttack) continue;
			if (attacker.getHP() <= 0) continue;
			// A target is hit when it stands 3 to 22 px ahead of the attacker in the direction
			// faced and 7 px above to 10 px below it. Facing forward, an attacker at x 100 hits a
			// target at x 115, since 115 - 100 - 17 = -2 lies in -20..5.
			if (attacker.isInverted() && attacker.getX() - person.getX() - 17 >= -20
					&& attacker.getX() - person.getX() - 17 <= 5
					&& attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7) 
			{
				person.startBeingBeaten(attacker);
			}
			else if (!attacker.isInverted() && person.getX() - attacker.getX() - 17 >= -20
					&& person.getX() - attacker.getX() - 17 <= 5
					&& attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7) 
			{
				person.startBeingBeaten(attacker);
			}
		}
	}

	/**
	 * 脚结果
	 */
	void kickResult(Person attacker) {
        for (int i = 0; i < persons.size(); i++) {
            Person person = (Person) persons.elementAt(i);
            if (person == attacker) continue;
            if (person.getRole() == 1 && attacker.getRole() == 1 && !friendAttack) continue;
            if(attacker.getHP() <= 0) continue;
            // Same hit box as fistResult: 3 to 22 px ahead in the direction faced, 7 px above to
            // 10 px below.
            if(attacker.isInverted() && attacker.getX() - person.getX() - 17 >= -20
                	 && attacker.getX() - person.getX() - 17 <= 5
                	 && attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7){
                person.startBeingBeaten(attacker);
            }
            else if (!attacker.isInverted() && person.getX() - attacker.getX() - 17 >= -20
                       && person.getX() - attacker.getX() - 17 <= 5
                       && attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7){
            		person.startBeingBeaten(attacker);
            }
        }
    }

	/**
	 * 棒子结果
	 */
	void cudgelResult(Person attacker) {
		for (int i = 0; i < persons.size(); i++) {
			Person person = (Person) persons.elementAt(i);
			if (person == attacker || person.getHP() <= 0) continue;
			if (person.getRole() == 1 && attacker.getRole() == 1 && !friendAttack) continue;
			if (attacker.getHP() <= 0) continue;
			// The cudgel reaches farther than fist or kick: from 13 px behind to 32 px ahead of
			// the attacker, with the same vertical band.
			if (attacker.isInverted() && attacker.getX() - person.getX() - 17 >= -30
					&& attacker.getX() - person.getX() - 17 <= 15
					&& attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7) 
			{
				person.startBeingBeaten(attacker);
			}
			else if (!attacker.isInverted() && person.getX() - attacker.getX() - 17 >= -30
					&& person.getX() - attacker.getX() - 17 <= 15
					&& attacker.getY() - person.getY() >= -10 && attacker.getY() - person.getY() <= 7) 
			{
				person.startBeingBeaten(attacker);
			}
		}
	}
	/**
	 * 拾取武器
	 * @return 是否能拾取
	 */
	boolean pickWeapon(Person person) {
		int count = weapons.size();
		// Takes the first weapon in list order that canBePick accepts, not the nearest, and gives
		// it to the person.
		for (int i = 0; i < count; i++) {
			Weapon weapon = (Weapon) weapons.elementAt(i);
			if (weapon.canBePick(person)) {
				person.pickUp(weapon);
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否到尽头
	 * @return 是否尽头
	 */
	boolean reachTheEnd() {
		return map.reachTheEnd();
	}
	/**
	 * 获得游戏逻辑
	 * @return 游戏逻辑
	 */
	GameLogic getGameLogic() {
		return gameLogic;
	}
	/**
	 * 获得一个最近的无主武器
	 * @return 武器
	 */
	Weapon getNearestWeapon(Person p) {
		int size = weapons.size();
		int distance = Integer.MAX_VALUE;
		int index = -1;
		for (int i = 0; i < size; i++) {
			// Only ownerless weapons count, measured by distance in x plus distance in y. The
			// strict comparison keeps the earlier weapon on a tie, and null is returned when none
			// is free.
			Weapon w = (Weapon) weapons.elementAt(i);
			if (w.owner == null) {
				int dis = Math.abs(w.getX() - p.getX()) + Math.abs(w.getY() - p.getY());
				if (dis < distance) {
					distance = dis;
					index = i;
				}
			}
		}
		return index == -1 ? null : (Weapon) weapons.elementAt(index);
	}
	/**
	 * 获得当前地图
	 * @return 地图
	 */
	Map getMap() {
		return map;
	}
	/**                                                        
	 * 声音调整
	 * @param onOff 是否开启音乐
	 */
	void switchSound(boolean onOff) {
		soundEnabled = onOff;
        // Background music is stopped before the sound setting changes, and it is played again
        // only when sound is turned on.
        if (onOff){                                     	// 设为0是开
            soundsw = 0;
            SoundPlayer.getInstance().stopback();
            SoundControl.getInstance().setSoundset(0);
            SoundPlayer.getInstance().playback();
        }
        else {        // 如果不开
            soundsw = 1;
            SoundPlayer.getInstance().stopback();// 暂停背景音
            SoundControl.getInstance().setSoundset(1);
        }
	}
	/**
	 * 友军伤害调整
	 * @param onOff 是否开启
	 */
	void switchFriendAttack(boolean onOff) {
		friendAttack = onOff;
	}
}
