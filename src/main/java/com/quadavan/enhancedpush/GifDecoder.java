package com.quadavan.enhancedpush;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF (87a/89a) into full-size ARGB frames: LZW image data, global and local colour
 * tables, interlacing, transparency, frame delays, disposal methods and the NETSCAPE loop count.
 */
class GifDecoder {
	static final int STATUS_OK = 0;
	static final int STATUS_FORMAT_ERROR = 1;
	static final int STATUS_OPEN_ERROR = 2;
	/** Delay used for frames that give none, in milliseconds. */
	private static final int DEFAULT_DELAY = 100;
	/**
	 * LZW codes have at most 12 bits, so the table never holds more than 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private final ArrayList<Bitmap> frames = new ArrayList<>();
	private final ArrayList<Integer> delays = new ArrayList<>();
	/** 0 plays forever; without a NETSCAPE block the animation plays once. */
	private int loopCount = 1;
	private int width;
	private int height;
	/**
	 * The whole file is held only while decoding; read clears it so only the frames stay in
	 * memory.
	 */
	private byte[] data;
	private int pos;

	/**
	 * Reads and closes the stream. A file cut short keeps the frames decoded before the cut.
	 *
	 * @return STATUS_OK when at least one frame was decoded
	 */
	int read(InputStream in) {
		if (in == null) {
			return STATUS_OPEN_ERROR;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			data = bytes.toByteArray();
			decode();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			data = null;
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	int getFrameCount() {
		return frames.size();
	}

	Bitmap getFrame(int index) {
		return frames.get(index);
	}

	/** Display time of the frame in milliseconds. */
	int getDelay(int index) {
		return delays.get(index);
	}

	int getLoopCount() {
		return loopCount;
	}

	private int readByte() {
		// Reading past the end throws ArrayIndexOutOfBoundsException, which read catches to end
		// decoding with the frames so far.
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// Little-endian: bytes 0x40 0x01 give 320.
		return readByte() | (readByte() << 8);
	}

	/** Reads data sub-blocks up to the empty block that ends them. */
	private byte[] readBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) > 0) {
			// Each sub-block holds 1 to 255 bytes; a size byte of 0 ends the sequence.
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Stored as RGB triples; alpha is always opaque.
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	private void decode() {
		// 13 bytes: the 6-byte signature and version plus the 7-byte screen descriptor.
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			return;
		}
		// Skips the version, so 87a and 89a are parsed alike.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		pos += 2; // background colour index and aspect ratio
		// The low 3 bits give the table size: 2 gives 2 << 2 = 8 colours, 7 gives 256.
		int[] globalTable = ((packed & 0x80) != 0) ? readColorTable(2 << (packed & 7)) : null;
		// Transparent until a frame draws there; disposal 2 restores this.
		int[] canvas = new int[width * height];
		// Graphic control values apply only to the next image and are reset after it.
		int delay = 0;
		int transparent = -1;
		int dispose = 0;
		while (pos < data.length) {
			int code = readByte();
			if (code == 0x21) { // extension
				int label = readByte();
				if (label == 0xF9) { // graphic control
					int size = readByte();
					int start = pos;
					int flags = readByte();
					// Hundredths of a second: 5 gives 50 ms.
					delay = readShort() * 10;
					int index = readByte();
					// Disposal 2 clears the frame's area afterwards; 3 restores the canvas as it
					// was before the frame.
					dispose = (flags >> 2) & 7;
					transparent = ((flags & 1) != 0) ? index : -1;
					// Jumps by the declared size, so a longer block still ends in the right place.
					pos = start + size;
					readBlocks();
				} else if (label == 0xFF) { // application
					int size = readByte();
					// The application identifier plus its authentication code.
					String app = new String(data, pos, size);
					pos += size;
					byte[] block = readBlocks();
					// Sub-block 1 holds the loop count, little-endian; 0 0 means forever.
					if (app.startsWith("NETSCAPE") && block.length >= 3 && block[0] == 1) {
						loopCount = (block[1] & 0xff) | ((block[2] & 0xff) << 8);
					}
				} else {
					readBlocks();
				}
			} else if (code == 0x2C) { // image
				int left = readShort();
				int top = readShort();
				int frameWidth = readShort();
				int frameHeight = readShort();
				int flags = readByte();
				int[] table = ((flags & 0x80) != 0) ? readColorTable(2 << (flags & 7)) : globalTable;
				// Copied before drawing so disposal 3 can bring back the earlier canvas.
				int[] previous = (dispose == 3) ? canvas.clone() : null;
				byte[] pixels = decodeImageData(frameWidth * frameHeight);
				int[] rows = rowOrder(frameHeight, (flags & 0x40) != 0);
				for (int i = 0; i < frameHeight; i++) {
					int y = top + rows[i];
					// Rows and columns beyond the screen size are clipped.
					if (y >= height) {
						continue;
					}
					for (int x = 0; x < frameWidth && left + x < width; x++) {
						int index = pixels[i * frameWidth + x] & 0xff;
						// Transparent and out-of-table indexes leave the pixel below; with no
						// colour table nothing is drawn.
						if (index != transparent && table != null && index < table.length) {
							canvas[y * width + left + x] = table[index];
						}
					}
				}
				// createBitmap copies the array, so later drawing on canvas leaves this frame
				// unchanged.
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				// A delay of 0 would show frames back to back.
				delays.add(delay > 0 ? delay : DEFAULT_DELAY);
				if (dispose == 2) {
					for (int y = top; y < top + frameHeight && y < height; y++) {
						for (int x = left; x < left + frameWidth && x < width; x++) {
							canvas[y * width + x] = 0;
						}
					}
				} else if (dispose == 3) {
					canvas = previous;
				}
				delay = 0;
				transparent = -1;
				dispose = 0;
			} else { // trailer (0x3B) or unknown data
				// Decoding stops at the trailer; anything after it is ignored.
				break;
			}
		}
	}

	/** Maps the n-th row in the stream to its row in the image. */
	private static int[] rowOrder(int height, boolean interlaced) {
		int[] rows = new int[height];
		if (!interlaced) {
			for (int i = 0; i < height; i++) {
				rows[i] = i;
			}
			return rows;
		}
		// Start row and step per pass; a height of 5 gives rows 0, 4, 2, 1, 3.
		int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
		int n = 0;
		for (int[] pass : passes) {
			for (int row = pass[0]; row < height; row += pass[1]) {
				rows[n++] = row;
			}
		}
		return rows;
	}

	/** LZW decoding of one image's data into colour indexes. */
	private byte[] decodeImageData(int pixelCount) {
		int minCodeSize = readByte();
		byte[] block = readBlocks();
		byte[] pixels = new byte[pixelCount];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// minCodeSize 8 gives clear 256, end 257, first free code 258 and 9-bit codes.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		// Root codes stand for themselves; the bound keeps a minCodeSize above 11 inside the
		// arrays.
		for (int i = 0; i < clear && i < MAX_CODES; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int mask = (1 << codeSize) - 1;
		int available = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int in = 0;
		int out = 0;
		while (out < pixelCount) {
			while (bits < codeSize) {
				// Data that ends early leaves the remaining pixels at index 0.
				if (in >= block.length) {
					return pixels;
				}
				// Codes are packed least significant bit first.
				datum |= (block[in++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & mask;
			datum >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				mask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				// The first code after a clear is a root code and adds no entry.
				pixels[out++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int current = code;
			int top = 0;
			if (code >= available) { // code not in the table yet: old string plus its first byte
				stack[top++] = (byte) first;
				code = old;
			}
			// Walks the prefix chain from the last byte back, so the stack holds the string
			// reversed.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			// When the table is full no entries are added and codes stay 12 bits until the next
			// clear.
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				// Example: with 9-bit codes (mask 511), reaching 512 entries widens to 10 bits and
				// mask 1023.
				if ((available & mask) == 0 && available < MAX_CODES) {
					codeSize++;
					mask += available;
				}
			}
			old = current;
			// Bytes beyond pixelCount are dropped.
			while (top > 0 && out < pixelCount) {
				pixels[out++] = stack[--top];
			}
		}
		return pixels;
	}
}
