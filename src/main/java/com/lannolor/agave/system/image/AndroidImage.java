/*
 * Wraps a platform Image with its size, loading it by name either from bytes preloaded into
 * MainLogic.bufferedImageData or from a "/name.png" resource. Each preloaded entry is used only
 * once.
 */
package com.lannolor.agave.system.image;

import com.lannolor.agave.MainLogic;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidImage {
	public Image image;
	private int width;
	private int height;
	
	/**
	 * Width and height are stored as given here, not read from the image.
	 */
	public AndroidImage(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Searches MainLogic.imgNames for an exact match, and for "hero" the fallback path is
	 * "/hero.png". A found, non-null buffer slot is decoded and then set to null, so a second call
	 * for the same name reads the resource instead. A failed resource load is rethrown as
	 * IllegalArgumentException.
	 */
	public static AndroidImage createImage(String fileName) {
		StringBuffer fullPathBuffer = new StringBuffer("/");
		fullPathBuffer.append(fileName);
		fullPathBuffer.append(".png");
		String fullPath = fullPathBuffer.toString();
		Image loadedImage = null;
		
		int imageBufferIndex = -1;
		for(int i=0; i<MainLogic.imgNames.length; i++) {
			if (MainLogic.imgNames[i].equals(fileName)) {
				imageBufferIndex=i;
				break;
			}
		}
		
		// If this is in the memory, load that, otherwise load it from the resource path
		if (MainLogic.bufferedImageData != null
			&& imageBufferIndex != -1
			&& MainLogic.bufferedImageData[imageBufferIndex] != null) {
			loadedImage = Image.createImage(MainLogic.bufferedImageData[imageBufferIndex], 0, MainLogic.bufferedImageData[imageBufferIndex].length);
			MainLogic.bufferedImageData[imageBufferIndex] = null;
		} else {
			try {
				loadedImage = Image.createImage(fullPath);
			} catch (IOException e) {
				throw new IllegalArgumentException("image " + fullPath + " cannot be loaded: " + e.getMessage());
			}
		}
		
		return new AndroidImage(loadedImage, loadedImage.getWidth(), loadedImage.getHeight());
	}
	
	public void drawRegion(Graphics g, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int anchor) {
		g.drawRegion(image, x_src, y_src, width_src, height_src, transform, x_dest, y_dest, anchor);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}

}
