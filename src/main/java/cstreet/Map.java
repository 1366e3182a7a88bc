/*
 * Keeps the current stage's map image and its horizontal scroll x, and draws the map over a stage
 * background colour. It also tracks reaching the right end, and a fade counter that moves on to
 * the next stage. reload resets x, ended and fadeV; move and hawkcontrol set ended.
 */
package cstreet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图的加载与滚动显示.
 * 
 */

public class Map{
	
	public Image map;
	private int 
	x, 
	fadeV, //凐灭速度;
	stage=0;
	private boolean ended;
	private GameLogic gameLogic;
	static final int[]
	BG_COLOR=new int[]{
			0x315184,0x5B6B72, 0xCCCCCC,
	};
	public Map(){
		this.reload();
	}
	void setGameLogic(GameLogic gameLogic){
		this.gameLogic=gameLogic;
	}
	void reload(){
		System.gc();
		map=Street.loadImage("/m"+(stage+1)+".png");
		x=0;
		ended=false;
		fadeV=0;
		// STAGE_3's map is copied into a mutable offscreen image. The loop runs once.
		if(stage==GameLogic.STAGE_3){
			Image offScreen = Image.createImage(map.getWidth(),map.getHeight());
			Graphics g=offScreen.getGraphics();
			for (int i=0;i<1;i++)
				g.drawImage(map,map.getWidth()*i,0,20);
			map=offScreen;
		}
	}
	void reload(int stage){this.stage=stage;this.reload();}
	void display(Graphics g){
		// Stages after STAGE_3 draw nothing. BG_COLOR has only three entries.
		if(gameLogic.getStage()>GameLogic.STAGE_3) return;
		g.setColor(BG_COLOR[gameLogic.getStage()]);
		g.fillRect(0,0,GameScreen.SCREEN_W,GameScreen.SCREEN_H);
		g.drawImage(map,-x,0,20);
	}
	void setX(int x){this.x=x;}
	int
	getFadeV(){return fadeV;}
	int
	getX(){return x;}
	public boolean
	hawkcontrol(int offsetX){
		if(offsetX<=0) return true; //left side is not limited
		if(offsetX >= map.getWidth()-30)
		{
			ended=true; //change stage
			return false;
		}
		return true;
	}
	boolean
	move(int offsetX){
		// A rightward move is refused once x+15 reaches the last full-screen scroll position;
		// leftward moves always apply, with x clamped at 0.
		if(offsetX > 0 
				&& x+15 >= map.getWidth()-GameScreen.SCREEN_W) {
			//map.getWidth()-176为每图最右端.
			ended=true;
			return false;
		}
		x+=offsetX;
		x=x<0?0:x;
		ended=false;
		// Within two screen widths of the end, throwBoss is called on every successful move.
		if(x>(map.getWidth()-GameScreen.SCREEN_W*2)){
			gameLogic.throwBoss();
		}
		return true;
	}
	static int
	mm(int x,int w){return x%w==0?(x/w):(x/w+1);}
	
	void increaseFadeV(){
		// Starting from 0, the third call reaches 9 and moves on to the next stage; only reload
		// resets fadeV.
		fadeV+=3;
		if(fadeV > 7){
		try{
			gameLogic.nextStage();
		}catch(Exception e){
			throw new CStreetException("faint!");
		}
	}
	}
	boolean reachTheEnd(){
		return ended;
	}
}
