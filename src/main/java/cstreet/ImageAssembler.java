/*
 * Cuts a sprite sheet into fixed-size frame pixel arrays plus head, cudgel and arm patches, then
 * hands out per-call copies of all frames with a head pasted in and skin pixels recoloured.
 * loadImages fills baseData, headData, cudgelPixels and armPixels once, in the constructor. After
 * that, getSpritePixels and getCudgelPixels only read that state. Frame positions in the sheet
 * come from imageDimension through getOffset, so the table order must match the sheet layout.
 */
package cstreet;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageAssembler{
	
	
	private Vector baseData=new Vector(); //图像数据在vector中的索引与图像索引对应.
	private Vector headData=new Vector(); //加入平头(0)，爆炸头(1)，平头2(2)想要的图数据.
	/**
	 * Two launched-cudgel patches, both row-major: [0] is 10 wide by 15 high, [1] is 16 wide by 10
	 * high.
	 */
	private short[][] cudgelPixels=new short[2][];
	/**
	 * An 11 by 8 patch (88 pixels), row-major.
	 */
	private short[] armPixels=new short[88];
	private static ImageAssembler imageAssembler;
	private static ImageAssembler indexedAssembler;
	
	static final int
	HEAD_MAX=8,
	HEAD_DEF=0;
	/**
	 * 计算第index幅图在素材图中的偏移(每行6幅).
	 */
	private static int[] getOffset(int index){
		int
		x=0,
		y=0;
		// x sums the widths of the earlier frames in the same row of six, and y adds 33 per full
		// row; for index 8 (row 1, column 2), x = 24+16 = 40 and y = 33.
		for(int i=0;i<(index%6);x+=imageDimension[i+index/6*6][0],i++);
		for(int i=0;i<index/6;y+=33,i++);
		return new int[]{x,y};
	}
	/**
	 * Width and height of each of the 19 frames, in sheet order; every frame is 33 high.
	 */
	final static int[][]
		imageDimension=new int[][]{
			{16,33},{16,33},{16,33},{22,33},{21,33},{18,33},
			{24,33},{16,33},{23,33},{24,33},{16,33},{19,33},
			{26,33},{32,33},{22,33},{17,33},{19,33},{18,33},
			{26,33}
		};
	//各帧中头部的绘制起点(x,y).
	private final static int[][] headOrigin=new int[][]{
		{0,1},{0,0},{0,0},{4,0},
		{0,1},{0,1},{4,1},{0,0},
		{0,0},{0,0},{0,0},{0,0},
		{0,0}, {0,0}, {3, 9},
		};
	/**
	 * Candidate replacement pixel values; one is picked at random on each getSpritePixels call.
	 */
	private final static short[] skinColor=new short[]{
		-3184,-64,-3943,-2551,-2040,
	};
	/**
	 * 获取实例，首次创建时读出一幅图的数据。
	 */
	static ImageAssembler getInstance(int kind) {
			// The first call fixes the kind, and later calls return that same instance whatever
			// kind they pass; it is separate from the no-argument instance below.
			if(indexedAssembler==null) {
				indexedAssembler=new ImageAssembler(kind);
			}
			return indexedAssembler;
	}
	static ImageAssembler getInstance() {
			if(imageAssembler==null) {
				imageAssembler=new ImageAssembler(0);
			}
			return imageAssembler;
	}
	private ImageAssembler(int kind) {
			// A load failure is only printed, so the lists may hold fewer entries than
			// imageDimension describes.
			try{
				this.loadImages(kind);
			}catch(Exception e){
				System.out.println("ImageAssembler: "+e.toString());
			}
	}
	private void loadImages(int kind) throws Exception {
			Image 
			stuff=null;
			// The second argument is the exact byte count read from the resource.
			if(kind==0)
				stuff=createMutableImage("/player.png",3595);
			else
				stuff=createMutableImage("/enemy.png",3593);
			DirectGraphics stuffGraphics=DirectUtils.getDirectGraphics(stuff.getGraphics());
			int
			sw=stuff.getWidth(),
			sh=stuff.getHeight(),
			w,h;
			short[] 
			pixels=new short[sw*sh],
			pxls;
			// Copies the whole sheet, row-major with stride sw and in native format; every slice
			// below indexes into this array.
			stuffGraphics.getPixels(pixels,0,sw,0,0,sw,sh,stuffGraphics.getNativePixelFormat());
			// The sheet image is not used after its pixels are copied, so it is dropped before the
			// gc call and before the per-frame arrays are allocated.
			stuff=null;
			System.gc();
			pxls=null;
			for (int i = 0; i < imageDimension.length; i++) {
				w=imageDimension[i][0];
				h=imageDimension[i][1];
				int[] offset=getOffset(i);
				pxls=new short[w*h];
				for(int y=0;y<h;y++)
					for(int x=0;x<w;x++)
						pxls[y*w+x]=pixels[(y+offset[1])*sw+x+offset[0]];
				baseData.addElement(pxls);
			}
			// Eight 16 by 8 head patches. For kind 0 all are zero-filled; otherwise head i starts
			// at (24+16*i, 102), except head 7, which starts at (38, 114).
			for(int i=0;i<HEAD_MAX;i++) {
				pxls=new short[16*8];
				for(int y=0;y<8;y++)
					for (int x = 0; x < 16; x++) {
						if(kind!=0){
							if(i==7) //第七个太特殊了,跟别的不一样.
								pxls[y*16+x]=pixels[(y+114)*sw+x+38];
							else
								pxls[y*16+x]=pixels[(y+102)*sw+x+16*i+24];
						}else
							pxls[y*16+x]=0;
					}
				headData.addElement(pxls);
			}
			//复制将要发射的cudgel image数据,以便另用(不用每帧读取).
			cudgelPixels[0]=new short[10*15];
			// Patch 0 comes from (109,8), patch 1 from (109,23) and the arm from (109,0).
			for(int y=0;y<15;y++)
				for(int x=0;x<10;x++)
					cudgelPixels[0][y*10+x]=pixels[(y+8)*sw+x+109];
			cudgelPixels[1]=new short[16*10];
			for(int y=0;y<10;y++)
				for(int x=0;x<16;x++)
					cudgelPixels[1][y*16+x]=pixels[(y+23)*sw+x+109];
			for(int y=0;y<8;y++)
				for(int x=0;x<11;x++)
					armPixels[y*11+x]=pixels[y*sw+x+109];
	}
	/**
	 * Returns fresh copies of all frames with head headIndex applied; HEAD_DEF returns plain
	 * copies with no recolouring, and head n uses headData entry n-1.
	 */
	short[][] getSpritePixels(int headIndex) {
		if (headIndex > HEAD_MAX || headIndex < 0)
			throw new IllegalArgumentException("headIndex exceeds maximum!");
			short[][] _pxls=new short[imageDimension.length][];
			for(int i=0;i<imageDimension.length;i++)
				_pxls[i]=(short[])baseData.elementAt(i);
			short[][] pxls=new short[imageDimension.length][];
			for(int i=0;i<imageDimension.length;i++){
				// The head paste and recolouring below write into these arrays, so copying them
				// leaves baseData unchanged.
				pxls[i]=new short[_pxls[i].length]; //有（短）必要重新开辟一个空间.
				System.arraycopy(_pxls[i], 0, pxls[i], 0, _pxls[i].length);
			}
			if(headIndex==HEAD_DEF)
				return pxls;
			short[] hdPxls=(short[])headData.elementAt(headIndex-1);
			for(int i=0;i<15;i++) 	{
				// Only frames 0 to 6 and 14 get a head: rows above the origin are cleared, then
				// the 16 by 8 patch is written there; for frame 4, that clears row 0 and fills
				// rows 1 to 8, columns 0 to 15.
				if(i<=6||i==14){
				for(int y=0;y<headOrigin[i][1];y++){
					for(int x=0;x<imageDimension[i][0];x++)
						pxls[i][y*imageDimension[i][0]+x] = 0;
				}
				
				for(int y=headOrigin[i][1];y<headOrigin[i][1]+8;y++)
					for(int x=headOrigin[i][0];x<headOrigin[i][0]+16;x++){
						pxls[i][y*imageDimension[i][0]+x]= hdPxls[(y-headOrigin[i][1])*16+x-headOrigin[i][0]];
				}
				}
			}
			// One colour is used for the whole call, and the absolute remainder keeps the index in
			// 0..4.
			short _skinColor = skinColor[Math.abs(BotThread.random.nextInt()%skinColor.length)];
			for(int i=0;i<imageDimension.length;i++){
				for(int y=0;y<imageDimension[i][1];y++)
					for(int x=0;x<imageDimension[i][0];x++){
						// ORing in 0x00FF makes the test ignore the low byte, so only the high
						// byte has to match one of the two values.
						short st = (short)(pxls[i][y*imageDimension[i][0] + x]|0x00FF);
						if(st == -2817 || st == -3073)
							pxls[i][y*imageDimension[i][0]+x]= _skinColor;
					 	// For head 8 only, pixels equal to 0xFFFF get the complement of the chosen
					 	// colour in the low 12 bits, with the top four bits set.
					 	if(headIndex == 8 && pxls[i][y*imageDimension[i][0]+x] == (short)65535)
							pxls[i][y*imageDimension[i][0]+x]= (short)(((~_skinColor)&(0x0FFF))|0xF000);
					}
			}
return pxls;
	}
	/**
	 * Reads exactly len bytes of the resource and decodes them; a missing resource, a short stream
	 * or a read error each becomes IllegalArgumentException.
	 */
	public static Image createMutableImage(String resImage, int len)
	throws IllegalArgumentException{
		byte[] b = new byte[len];
		try{
			InputStream is = Runtime.getRuntime().getClass().getResourceAsStream(resImage);
			new DataInputStream(is).readFully(b, 0, len);
			is.close();
		} catch(Exception e){
			throw new IllegalArgumentException("IOException!");
		}
		return DirectUtils.createImage(b, 0, len);
	}
	/**
	 * Returns the stored arrays themselves, so writes by a caller change later results.
	 */
	short[][] getCudgelPixels() {return cudgelPixels;}
}
