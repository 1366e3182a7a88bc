/*
 * Shows the five-entry main menu and, on a command from this list, runs the Street action for the
 * selected index.
 */
package cstreet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 菜单.
 *
 */
public class Menu
extends List
implements CommandListener
{
	private Street street;
	public Menu(Street s){
		super("街头",List.IMPLICIT,new String[]{"返回","新游戏","设置","说明","退出",},null);
		this.street=s;
		this.setCommandListener(this);
	}
	public void commandAction(Command c, Displayable d) {
		if(d!=this) return;
		// Each case index follows the order of the strings passed to the constructor, so
		// reordering them changes which action each entry runs.
		switch(this.getSelectedIndex()){
		case 0:
			street.showGameScreen();
			break;
		case 1:
			street.restart();
			break;
		case 2:
			street.config();
			break;
		case 3:
			street.showManual();
			break;
		case 4:
			street.quit();
			break;	
		default:
			;
		}
		// fromMenu is set to 1 after every selection, including the default case.
		street.fromMenu=1;
	}
}
