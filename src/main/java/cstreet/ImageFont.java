/*
 * Cuts a digit strip into ten 3 by 5 images, digit i taken from x=3*i, and maps a non-negative
 * number to the digit images of its decimal form.
 */
package cstreet;

import javax.microedition.lcdui.Image;

/**
 * 显示分数（数字）用.
 *
 */
final class ImageFont{
	
	private Image[] numberImage=new Image[10]; 
	private static ImageFont imageFont;
	
	static ImageFont getInstance(){
		if(imageFont==null){
			imageFont=new ImageFont();
		}
		return imageFont;
	}
	
	private ImageFont(){
		Image image=Street.loadImage("/f.png");
		for(int i=0;i<10;i++){
			Image img=Image.createImage(3,5);
			img.getGraphics().drawImage(image,-3*i,0,20);
			numberImage[i]=img;
		}
	}
	Image[] getNumbers(int number){
		int len=(number+"").length();
		Image[]
		images = new Image[len];
		for(int i=0;i<len;i++)
			images[i]=numberImage[(number+"").charAt(i)-48];
		return images;
	}
}
