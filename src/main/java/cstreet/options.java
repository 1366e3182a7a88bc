package cstreet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Controls help screen; any key leaves it.
 */
public class options extends  FullCanvas  {
	static Image controlsImage;
	static
	{   
		  controlsImage = Street.loadImage("/control.png");
    }
    Street street;

	public options(Street street) { 
	    this.street = street;
	}
	public void paint( Graphics g ){
		g.drawImage(controlsImage,0,0,20);
	}
	public void keyPressed(int keyCode){
		// fromMenu equal to 1 returns to the menu, anything else to the start logo; fromMenu is
		// reset either way.
		if( street.fromMenu == 1)
		{
        street.showMenu();
		}else
		{street.showStartLogo();
		}
		street.fromMenu = 0;
		} 
}
