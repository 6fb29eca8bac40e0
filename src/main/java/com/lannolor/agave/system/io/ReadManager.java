/*
 * Reads binary game data through DataInputStream's big-endian ints, shorts, longs and modified UTF
 * strings. Apart from exists, which probes a classpath resource, each method reads an Android raw
 * resource resolved to an id by Main.getResId or Main.getRawResId. The formats are counted string
 * tables, sprite coordinate lists, font character maps, whole files, and a packed archive of named
 * entries. readFromRaw searches that archive for one entry, and bufferImagesFromRaw splits it into
 * image buffers. Each method opens its own stream, so calls share no state.
 */
package com.lannolor.agave.system.io;

import android.content.res.Resources;

import com.lannolor.agave.IReader;
import com.lannolor.agave.Main;
import com.lannolor.agave.MainLogic;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ReadManager implements IReader {
	
	public boolean exists(String filePath) {
		// This only probes for the resource: the stream is closed at once, and whether it existed
		// is the result.
		InputStream is = filePath.getClass().getResourceAsStream(filePath);
		try { if (is != null) is.close(); } catch (IOException e) { }
		return (is != null);
	}

	public String[] readLanguage(String filePath) throws IOException {
		int resid = Main.getResId(filePath);
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		DataInputStream dis = new DataInputStream(is);
				
		// The format is a 4-byte count followed by that many UTF strings, and a negative count
		// makes the array allocation fail.
		int len = dis.readInt();
		String[] strings = new String[len];
		
		for (int i=0; i<len; i++ ) {
			strings[i] = dis.readUTF();
		}
		
		dis.close();
		
		return (strings);		
	}
	
	public String[] readRawLanguage(String filePath) throws IOException {
		int resid = Main.getRawResId(filePath);
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		DataInputStream dis = new DataInputStream(is);
				
		int len = dis.readInt();
		String[] strings = new String[len];
		
		for (int i=0; i<len; i++ ) {
			strings[i] = dis.readUTF();
		}
		
		dis.close();
		
		return (strings);		
	}	

	public int[] readExtendedSpriteData(String filePath) throws IOException, Exception {
		int resid = Main.getResId(filePath);
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		if (is == null) throw new IOException("File not found " + filePath);		
		
		DataInputStream dis = new DataInputStream(is);
		
		// This is the count of 4-short records, so a count of 3 yields 12 coordinates. A count of
		// -1, or any value of -1, is rejected as bad format.
		int size = dis.readShort();
		
		if (size == -1) throw new Exception("Bad format (size = -1) in " + filePath);
		
		size*=4;	
		
		int[] coordinates = new int[size];
		
		for (int i=0; i<size; i++ ) {
			int data = dis.readShort();
			
			if (data == -1) throw new Exception("Bad format (data = -1) in " + filePath);
			
			coordinates[i] = data;
		}	
		
		dis.close();
	
		return (coordinates);
	}

	@SuppressWarnings("unchecked")
	public Hashtable readFontMapData(String filePath) throws IOException {
		Hashtable ht = new Hashtable();
		
		int resid;
		try{
			resid = Main.getResId(filePath);
		}catch (IllegalArgumentException e) {
			throw new IOException("File not found " + filePath);
		}
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		DataInputStream dis = new DataInputStream(is);
		
		int size = dis.readShort();
		// A UTF string and one byte follow the count, and both are read and discarded.
		dis.readUTF();
		dis.readByte();
	
		for (int i = 0; i < size; i++) {
			int c1 = dis.readShort();
			int c2 = dis.readShort();
			// Maps each character code to its record index i. A second code of 0 adds no second
			// key.
			ht.put(new Integer(c1), new Integer(i));
			if (c2 != 0)
				ht.put(new Integer(c2), new Integer(i));
		}
		
		dis.close();
		
		return ht;
	}

	public byte[] readFromJar(String filePath, String rawFilePath) throws IOException {
		byte[] buffer = null;
		
		if (rawFilePath == null) {
			int resid = Main.getResId(filePath);
			
			Resources resources = Main.context.getResources();
			InputStream is = resources.openRawResource(resid);
		
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int ch;
			while ((ch = is.read()) != -1) {
				bos.write(ch);
			}
			buffer = bos.toByteArray();
			is.close();
			
		} else {
			// The slash is kept, so "/img/a.png" becomes "/a.png", and readFromRaw strips it
			// again. With no slash, the method returns null.
			int slashIndex = filePath.lastIndexOf('/');
			if (slashIndex != -1) {
				buffer = readFromRaw(filePath.substring(slashIndex), rawFilePath);
			}			
		}
		
		return buffer;
	}

	public byte[] readFromRaw(String filePath, String rawFilePath) throws IOException {
		byte[] buffer = null;
		
		int slashIndex = filePath.lastIndexOf('/');
		if (slashIndex != -1) {
			filePath = filePath.substring(slashIndex + 1);
		}
		
		int resid = Main.getResId(rawFilePath);
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		DataInputStream dis = new DataInputStream(is);
		
		String name;
		long length;
		int filesCount = dis.readInt();
		for (int i=0; i<filesCount; i++) {
			name = dis.readUTF();
			length = dis.readLong();
			// Each archive entry is a UTF name, an 8-byte length and then the bytes. Entries that
			// don't match are skipped by their length, and if no name matches, the method returns
			// null.
			if (filePath.compareTo(name) == 0) {
				buffer = new byte[(int)length];
				int offset = 0;
				int bytes;
				do {
					// read may return fewer bytes than asked for, so it loops until the buffer is
					// full or the stream ends.
					bytes = dis.read(buffer, offset, buffer.length - offset);
					offset += bytes;
				} while(bytes != -1 && offset < buffer.length);
				break;
			} else {
				dis.skip((int)length);
			}			
		}
		
		dis.close();
		
		return buffer;
	}

	public byte[][] bufferImagesFromRaw(String rawFilePath) throws IOException {
		byte[][] bufferedImageData = new byte[MainLogic.imgNames.length][];
		
		int resid = Main.getResId(rawFilePath);
		
		Resources resources = Main.context.getResources();
		InputStream is = resources.openRawResource(resid);
		
		DataInputStream dis = new DataInputStream(is);
		
		String name;
		long length;
		// Here the entry count is a single signed byte, unlike the int used by readFromRaw.
		int imageCount = dis.readByte();
		while (imageCount-- > 0) {
			name = dis.readUTF();
			length = dis.readLong();
			
			byte[] tmp = new byte[(int)length];
			int offset = 0;
			int bytes;
			do {
				bytes = is.read(tmp, offset, tmp.length - offset);
				offset += bytes;
			} while(bytes != -1 && offset < tmp.length);
			
			// Find the index of the image with this name
			for(int i=0; i<MainLogic.imgNames.length; i++) {				
				// Archive names carry ".png" while imgNames do not. Entries with no matching name
				// are dropped, and their slots stay null, which is the index-aligned layout that
				// AndroidImage.createImage reads.
				if ((MainLogic.imgNames[i]+".png").equals(name)) {
					bufferedImageData[i] = tmp;
				}
			}
		}
		dis.close();
		
		return bufferedImageData;
	}

}
