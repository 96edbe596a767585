/*
 * Draws a heads-up overlay over a GL scene, made of textured quads (controls), text labels and
 * numbers, and passes touches on controls to a HUDControlResponder. Controls and texts live in
 * fixed arrays indexed by a caller-chosen ID, and every drawing and hit-test pass skips items that
 * are hidden or not on the active layer. Set the view size with updateWH before adding items,
 * because addControl and addText hand the current viewW and viewH to each item. Then call Init
 * with the GL context so each text's label is added to the shared LabelMaker, and draw each frame
 * after that. drawArrays batches controls, texts and numbers into client-side arrays and issues
 * one indexed draw per kind, while drawVBO draws each control with its own matrix transforms.
 * Positions and sizes are percentages of the view, turned into pixels with viewW, viewH,
 * squareSize and ratioS, which updateWH maintains.
 */
package com.galvevo.HUD;

import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.galvevo.utils.BufferUtils;
import com.galvevo.utils.glManager;
import com.galvevo.utils.texManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Owns the item arrays, the per-kind scratch arrays and direct buffers that are rebuilt every
 * frame, and the view metrics shared by drawing and touch handling.
 */
public class HUD {
	/**
	 * HUD - Heads Up Display Class
	 *
	 * This class provides functionality to add and support buttons on the
	 * display
	 */

	/**
	 * Variables
	 */
	private final float VertexCoords[] = { -0.5f, 0.5f, -0.5f, -0.5f, 0.5f,
			0.5f, 0.5f, -0.5f };
	/**
	 * Layer whose members are drawn and hit-tested. It starts at 0 and changes only through
	 * setLayer.
	 */
	private int activeHUDLayer;
	/**
	 * GL11 view of the context, assigned in Init, drawArrays and drawVBO.
	 */
	private GL11 gl11;
	private int mVertBufferIndex;
	/**
	 * View size in pixels from updateWH. Item positions given in percent are multiplied by these
	 * and divided by 100.
	 */
	public float viewW, viewH;
	/**
	 * ratioS is viewH / viewW capped at 1, and it scales text and number quads. At 800x480 it is
	 * 0.6, so a 50-pixel label is drawn 30 pixels wide. squareSize gives controls in scaling mode
	 * 1 the same size on both axes.
	 */
	float ratio, squareSize, ratioS;

	/**
	 * Buffers for controls
	 */
	private float hudVertex[] = new float[800];
	/**
	 * Each batch holds at most 100 quads: 800 floats are 100 quads of four 2D vertices, 600
	 * indices are 100 times six, and 1600 colors are 100 times four RGBA vertices. The same sizes
	 * are used for texts and numbers.
	 */
	private short hudIndex[] = new short[600];
	private float hudColors[] = new float[1600];
	private float hudTexture[] = new float[800];

	/**
	 * Direct buffers handed to GL. The float arrays are filled first, then only the used length is
	 * copied across with BufferUtils.copy.
	 */
	private FloatBuffer hudVBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudTBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudCBuffer = BufferUtils.newFloatBuffer(1600);
	private ShortBuffer hudIBuffer = BufferUtils.newShortBuffer(600);

	/**
	 * Buffers for texts
	 */

	private float hudTextVertex[] = new float[800];
	/**
	 * Text and number batches are rebuilt every frame in drawTexts and drawNumbers, so stale data
	 * beyond the used length is never drawn.
	 */
	private short hudTextIndex[] = new short[600];
	private float hudTextColors[] = new float[1600];
	private float hudTextTexture[] = new float[800];

	private FloatBuffer hudTextVBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudTextTBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudTextCBuffer = BufferUtils.newFloatBuffer(1600);
	private ShortBuffer hudTextIBuffer = BufferUtils.newShortBuffer(600);

	/**
	 * Buffers for numbers
	 */

	private float hudNumVertex[] = new float[800];
	/**
	 * Number indices are kept as char, a 16-bit unsigned type, and drawn with GL_UNSIGNED_SHORT,
	 * so the two layouts match.
	 */
	private char hudNumIndex[] = new char[600];
	private float hudNumColors[] = new float[1600];
	private float hudNumTexture[] = new float[800];

	private FloatBuffer hudNumVBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudNumTBuffer = BufferUtils.newFloatBuffer(800);
	private FloatBuffer hudNumCBuffer = BufferUtils.newFloatBuffer(1600);
	private CharBuffer hudNumIBuffer = BufferUtils.newCharBuffer(600);

	/**
	 * Indexed by a single decimal digit 0 to 9 so each digit's width can be measured with a text's
	 * labelPaint.
	 */
	String digitStrings[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };



	/**
	 * Unit square centered on the origin with corners at plus or minus 0.5, stored top-left,
	 * bottom-left, top-right, bottom-right, which is triangle strip order.
	 */
	private FloatBuffer VertexBfr;

	/**
	 * Control objects of all controls
	 */
	HUDControl[] HUDControls;
	/**
	 * Both arrays are indexed by QID and sized once in the constructor. Empty slots stay null
	 * until addControl or addText fills them.
	 */
	HUDText[] HUDTexts;
	/**
	 * Our responder
	 */
	private HUDControlResponder responder;

	/**
	 * Default paint, handed to the number sprite in Init.
	 */
	private Paint mLabelPaintWhite;
	/**
	 * Shared label texture. Each HUDText refers to its entry by TextIndex, which supplies width,
	 * height and texture coordinates.
	 */
	private LabelMaker mLabels;
	/**
	 * Digit renderer. drawNumbers reads its per-glyph widths w and its texture coordinates for
	 * each number.
	 */
	private NumericSprite mNumbers;

	/**
	 * HUD Constructor
	 *
	 * @param responder Receiver of control events
	 * @param DefaultPaint Default Paint to use for all text and images
	 * @param HUDSIZE Size == Number of All Controls == QID
	 * @param HUDTEXTSIZE Number of all texts
	 */
	public HUD(HUDControlResponder responder, Paint DefaultPaint, int HUDSIZE, int HUDTEXTSIZE) {
		// The sizes given here are final, so any QID passed later must be below HUDSIZE for
		// controls and below HUDTEXTSIZE for texts.
		mLabelPaintWhite = DefaultPaint;
		// Init arrays of controls
		HUDControls = new HUDControl[HUDSIZE];

		// Init array of texts
		HUDTexts = new HUDText[HUDTEXTSIZE];

		// Four bytes per float in native byte order so GL can read the buffer directly.
		// position(0) after put makes reads start at the first vertex.
		ByteBuffer vbb = ByteBuffer.allocateDirect(VertexCoords.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		VertexBfr = vbb.asFloatBuffer();
		VertexBfr.put(VertexCoords);
		VertexBfr.position(0);

		

		// Receives every press, the background event with ID 0, layer changes and update calls.
		this.responder = responder;

		mNumbers = new NumericSprite();
		mLabels = new LabelMaker(true, 256, 512);
		// Заполняем индексы
		int indexPos = 0;
		// The largest base vertex written is 396, which fits easily in a short.
		short baseVertex = 0;
		hudIBuffer.position(0);

		// Vertices inside each quad follow the order used by all the vertex writers, top-left,
		// bottom-left, top-right, bottom-right, giving triangles (0,1,2) and (1,3,2). For the
		// second quad that is 4,5,6 and 5,7,6.
		for (int i = 0; i < 100; i++) {
			hudIndex[indexPos + 0] = (short) (baseVertex + 0);
			hudIndex[indexPos + 1] = (short) (baseVertex + 1);
			hudIndex[indexPos + 2] = (short) (baseVertex + 2);

			hudIndex[indexPos + 3] = (short) (baseVertex + 1);
			hudIndex[indexPos + 4] = (short) (baseVertex + 3);
			hudIndex[indexPos + 5] = (short) (baseVertex + 2);
			// Six indices and four vertices per quad. After 100 iterations indexPos is 600,
			// which fills hudIndex exactly, and the last vertex index used is 399.
			indexPos += 6;
			baseVertex += 4;
		}

		// This index buffer is filled once and never rewritten. drawControls only counts how many
		// of these indices to draw.
		BufferUtils.copy(hudIndex, 0, hudIBuffer, indexPos);

	}

	/**
	 *
	 * @param QID
	 *            Unique ID for the Control
	 * @param x
	 *            X Position
	 * @param y
	 *            Y Position
	 * @param w
	 *            Width
	 * @param h
	 *            Height
	 * @param lux
	 *            Left upper x
	 * @param luy
	 *            left upper y
	 * @param lbx
	 *            left bottom x
	 * @param lby
	 *            left bottom y
	 * @param rux
	 *            right upper x
	 * @param ruy
	 *            right upper y
	 * @param rbx
	 *            right bottom x
	 * @param rby
	 *            right bottom y
	 * @param Dependence
	 *            Unique ID for the Control that hold the Control alive
	 * @param Layer
	 *            A layer link
	 * @param visible
	 *            If is visible
	 * @param resizable
	 *            If is resizbale
	 * @param clearActiveFlag
	 *            Set if active is cleared when any event is made
	 */
	public void addControl(final int QID, final float x, 
			final float y, final float w,
			final float h, final float lux,final float luy, 
			final float lbx, final float lby,
			final float rux, final float ruy, 
			final float rbx, final float rby,
			final int[] Dependence, final int[] Layer,
			final boolean visible, final int resizable,
			final boolean clearActiveFlag, final boolean clearColor, 
			final boolean touchable,
			final float color_R, float color_G, float color_B, float color_A) {
		// Replaces whatever is already stored at QID. The control takes the current viewW and
		// viewH, which are 0 until updateWH has run, and updateWH later passes new sizes to it.
		HUDControls[QID] = new HUDControl(x, y, w, h, lux, luy, lbx, lby, rux,
				ruy, rbx, rby, Dependence, Layer, visible, resizable,
				clearActiveFlag, clearColor, touchable, color_R, color_G, color_B, color_A,
				viewW, viewH);
	}

	public void addText(String Label, final int QID, final float x, 
			final float y, final int align, final int valign, 
			final int[] Layer,final boolean visible, Paint labelPaint) {
		// Same slot rules as addControl. A text added after Init is not passed to HUDText.Init
		// here, so it has no label entry yet.
		HUDTexts[QID] = new HUDText(Label, x, y, align, valign, Layer, visible,
				labelPaint, viewW, viewH);
	}

	/**
	 * Sums the measured width of each decimal digit, taken from the lowest digit upward, and
	 * stores it as numbersWidth for alignment. For example, 305 measures "5", "0" and "3". The
	 * do-while measures at least one digit, so 0 still gets the width of "0". A negative Number
	 * gives a negative remainder, which is not a valid index into digitStrings.
	 */
	public void setNumber(int Number, final int QID) {
		HUDText curtext = HUDTexts[QID];
		int tmpLabelNumber = Number;
		boolean looping = true;
		float tmpw = 0;
		do {
			int tmpIndex = tmpLabelNumber % 10;
			tmpw += curtext.labelPaint.measureText(digitStrings[tmpIndex]);
			tmpLabelNumber /= 10;
			// Integer division drops one digit per pass, so 305 gives 30, then 3, then 0, and the
			// loop ends.
			if (tmpLabelNumber <= 0)
				looping = false;
		} while (looping);
		// numbersWidth is in unscaled paint pixels. The draw code multiplies it by magnify and
		// ratioS.
		curtext.setNumber(Number);
		curtext.numbersWidth = tmpw;
	}

	/**
	 * HUD Init
	 *
	 * @param GL
	 *            the gl context
	 */
	public void Init(GL10 GL) {
		// A null context leaves the HUD uninitialised.
		if (GL != null) {
			// The cast requires the context to implement GL11. Otherwise it throws
			// ClassCastException.
			this.gl11 = (GL11) GL;

			// With no buffer objects bound, the pointer calls in drawArrays read from the
			// client-side FloatBuffers.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

			Log.e("VboHUD", "Idx ok");
			// The order matters: initialize both renderers, then beginAdding, add each non-null
			// text's label, and endAdding to finish the label texture.
			mLabels.initialize(GL);
			mNumbers.initialize(GL, mLabelPaintWhite);
			mLabels.beginAdding(GL);
			for (int i = 0; i < HUDTexts.length; i++) {
				if (HUDTexts[i] != null)
					HUDTexts[i].Init(GL, mLabels);
			}
			mLabels.endAdding(GL);

		}
	}

	/**
	 * Draw event
	 *
	 * @param GL
	 */

	public void draw(GL10 GL) {
		// Uses the batched client-array path.
		drawArrays(GL);
	}

	/**
	 * Draw event
	 *
	 * @param GL
	 */
	public void drawArrays(GL10 GL) {
		// Any buffer object left bound would make the FloatBuffer pointers below be read as
		// offsets, so array, texture and index buffers are all unbound first.
		gl11 = (GL11) GL;
		// отключаем буфер вертексов
		glManager.glBindVertBuffer((GL11) GL, 0);
		glManager.glBindTextBuffer((GL11) GL, 0);
		glManager.glBindIndexBuffer((GL11) GL, 0);

		glManager.glDisable(GL, GL10.GL_LIGHTING);
		glManager.glEnable(GL, GL10.GL_TEXTURE_2D);
		glManager.glEnableClientState(GL, GL10.GL_TEXTURE_COORD_ARRAY);
		glManager.glEnableClientState(GL, GL10.GL_VERTEX_ARRAY);
		glManager.glEnableClientState(GL, GL10.GL_COLOR_ARRAY);
		// Normals are off because HUD quads are flat and unlit.
		glManager.glDisableClientState(GL, GL10.GL_NORMAL_ARRAY);

		glManager.glEnable(GL, GL10.GL_BLEND);
		// Controls blend with GL_ONE, which expects colors premultiplied by alpha. drawTexts
		// switches to GL_SRC_ALPHA, and drawNumbers keeps that setting.
		gl11.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// --- Вывод контролов ---
		drawControls(GL);
		// --- Вывод текста ---
		drawTexts(GL);
		// --- Вывод номеров ---
		drawNumbers(GL);
	}

	private void drawNumbers(GL10 GL) {
		int hudNumVertexPointer = 0;
		int hudNumIndexPointer = 0;
		int hudNumTexturePointer = 0;
		int hudNumColorPointer = 0;
		hudNumVBuffer.position(0);
		hudNumIBuffer.position(0);
		hudNumTBuffer.position(0);
		hudNumCBuffer.position(0);
		short numBaseVertex = 0;
		mNumbers.beginDrawing(GL, viewW, viewH);
		int countOfTexts = HUDTexts.length;
		float ctx = 0;
		float cty = 0;
		float txNum = 0;
		float syNum = 0;
		float tyNum = 0;
		float sxNum = 0;
		float tmpw = 0, tmph = 0;
		for (int j = 0; j < countOfTexts; j++) {
			HUDText curtext = HUDTexts[j];
			if (curtext != null) {
				if (curtext.visible())
					if (curtext.isOnLayer(activeHUDLayer))
						if (curtext.LabelNumber != -1) {
							int myVal = curtext.LabelNumber;
							// Alignments 4 and 5 follow the chain of texts whose
							// index is stored in x (or y)
							int linkedIndex;
							boolean loopWhile;
							tmpw = 0;
							tmph = 0;
							switch (curtext.align) {
							case 1:
								tmpw = mLabels.getWidth(curtext.TextIndex);
								ctx = curtext.x;
								break;
							case 2:
								tmpw -= curtext.numbersWidth;
								ctx = curtext.x;
								break;
							case 3:
								tmpw = ((mLabels.getWidth(curtext.TextIndex)) / 2);
								if (tmpw == 0)
									tmpw -= (curtext.numbersWidth / 2);
								ctx = curtext.x;
								break;
							case 4:
								tmpw = mLabels.getWidth(curtext.TextIndex);
								ctx = 0;
								linkedIndex = (int) curtext.x;
								loopWhile = true;
								do
									switch (HUDTexts[linkedIndex].align) {
									default:
										break;
									case 1:
										tmpw += (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;
										break;
									case 2:
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;
										break;
									case 3:
										tmpw += (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;
										break;
									case 4:
										tmpw += (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].x;
										break;
									case 5:
										tmpw -= (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].x;
										break;
									}
								while (loopWhile);
								break;
							case 5:
								tmpw = -(mLabels.getWidth(curtext.TextIndex) / 2);
								if (curtext.LabelNumber != -1)
									tmpw -= curtext.numbersWidth;

								linkedIndex = (int) curtext.x;
								loopWhile = true;
								ctx = 0;
								do
									switch (HUDTexts[linkedIndex].align) {
									default:
										break;
									case 1:
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;
										break;
									case 2:
										tmpw -= (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;
										break;
									case 3:
										tmpw -= (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify / 2);
										ctx = HUDTexts[linkedIndex].x;
										loopWhile = false;

										break;
									case 4:
										tmpw -= (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].x;
										break;
									case 5:
										tmpw -= (mLabels
												.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										if (HUDTexts[linkedIndex].LabelNumber != -1)
											tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].x;
										break;
									}
								while (loopWhile);
								break;

							}
							switch (curtext.valign) {
							case 1:
								tmph = -mLabels.getHeight(curtext.TextIndex) / 2;
								cty = curtext.y;
								break;

							case 2:
								tmph = mLabels.getHeight(curtext.TextIndex) / 2;
								cty = curtext.y;
								break;
							case 3:
								cty = curtext.y;
								break;
							case 4:
								tmph = -mLabels.getHeight(curtext.TextIndex) / 2;
								linkedIndex = (int) curtext.y;
								loopWhile = true;
								cty = 0;
								do
									switch (HUDTexts[linkedIndex].valign) {
									default:
										break;
									case 1:
										tmph -= (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;
										break;
									case 2:
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;
										break;
									case 3:
										tmph -= (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;
										break;
									case 4:
										tmph -= (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].y;
										break;
									case 5:
										tmph += (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].y;
										break;

									}
								while (loopWhile);
								break;
							case 5:
								tmph = mLabels.getHeight(curtext.TextIndex)
										* curtext.magnify / 2;
								linkedIndex = (int) curtext.y;
								loopWhile = true;
								cty = 0;
								do
									switch (HUDTexts[linkedIndex].valign) {
									default:
										break;
									case 1:
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;
										break;
									case 2:
										tmph += (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;

										break;
									case 3:
										tmph += (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
										cty = HUDTexts[linkedIndex].y;
										loopWhile = false;
										break;
									case 4:
										tmph += (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].y;
										break;
									case 5:
										tmph += (mLabels
												.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
										linkedIndex = (int) HUDTexts[linkedIndex].y;
										break;

									}
								while (loopWhile);
								break;

							}
							if (myVal != -1)
								mNumbers.setValue(myVal);
							txNum = viewW * ctx / 100 + curtext.magnify
									* tmpw
									* ratioS;
							tyNum = viewH * cty / 100 + curtext.magnify
									* tmph
									* ratioS;
							syNum = mLabels.getHeight(curtext.TextIndex)
									* ratioS * curtext.magnify;

							float syNumP = 0.5f * syNum + tyNum;
							float syNumM = -0.5f * syNum + tyNum;
							int numSymCount = mNumbers.getTextCoords(
									hudNumTexture, hudNumTexturePointer,
									curtext.TextIndex);
							float w = 0;
							w = mNumbers.w[1] * ratioS * 0.5f
									* curtext.magnify;
							for (int k = 0; k < numSymCount; k++) {
								w += mNumbers.w[k] * ratioS * curtext.magnify;
								sxNum = mNumbers.w[k + 1] * ratioS
										* curtext.magnify;

								float sxNumP = 0.5f * sxNum + txNum + w;
								float sxNumM = -0.5f * sxNum + txNum + w;
								hudNumVertex[hudNumVertexPointer + 0] = sxNumM;
								hudNumVertex[hudNumVertexPointer + 1] = syNumP;
								hudNumVertex[hudNumVertexPointer + 2] = sxNumM;
								hudNumVertex[hudNumVertexPointer + 3] = syNumM;
								hudNumVertex[hudNumVertexPointer + 4] = sxNumP;
								hudNumVertex[hudNumVertexPointer + 5] = syNumP;
								hudNumVertex[hudNumVertexPointer + 6] = sxNumP;
								hudNumVertex[hudNumVertexPointer + 7] = syNumM;

								hudNumIndex[hudNumIndexPointer + 0] = (char) (numBaseVertex + 0);
								hudNumIndex[hudNumIndexPointer + 1] = (char) (numBaseVertex + 1);
								hudNumIndex[hudNumIndexPointer + 2] = (char) (numBaseVertex + 2);

								hudNumIndex[hudNumIndexPointer + 3] = (char) (numBaseVertex + 1);
								hudNumIndex[hudNumIndexPointer + 4] = (char) (numBaseVertex + 3);
								hudNumIndex[hudNumIndexPointer + 5] = (char) (numBaseVertex + 2);
								// Colors
								System.arraycopy(curtext.colors, 0,
										hudNumColors, hudNumColorPointer, 16);

								// Increase the pointers
								hudNumVertexPointer += 8;
								hudNumIndexPointer += 6;
								hudNumColorPointer += 16;
								numBaseVertex += 4;
							}
							hudNumTexturePointer += numSymCount * 8;

						}

			}

		}
		BufferUtils.copy(hudNumVertex, 0, hudNumVBuffer, hudNumVertexPointer);
		BufferUtils.copy(hudNumTexture, 0, hudNumTBuffer, hudNumTexturePointer);

		BufferUtils.copy(hudNumIndex, 0, hudNumIBuffer, hudNumIndexPointer);
		BufferUtils.copy(hudNumColors, 0, hudNumCBuffer, hudNumColorPointer);

		hudNumIBuffer.position(0);
		GL.glVertexPointer(2, GL10.GL_FLOAT, 0, hudNumVBuffer);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, hudNumTBuffer);
		GL.glColorPointer(4, GL10.GL_FLOAT, 0, hudNumCBuffer);
		GL.glDrawElements(GL10.GL_TRIANGLES, hudNumIndexPointer,
				GL10.GL_UNSIGNED_SHORT, hudNumIBuffer);
		mNumbers.endDrawing(GL);
	}

	private void drawTexts(GL10 GL) {
		texManager.bindTexture(GL, mLabels.mTextureID);
		glManager.glEnable(GL, GL10.GL_BLEND);
		GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		int hudTextVertexPointer = 0;
		int hudTextIndexPointer = 0;
		int hudTextTexturePointer = 0;
		int hudTextColorPointer = 0;
		hudTextVBuffer.position(0);
		hudTextIBuffer.position(0);
		hudTextTBuffer.position(0);
		hudTextCBuffer.position(0);
		short textBaseVertex = 0;
		int countOfTexts = HUDTexts.length;
		float ctx = 0;
		float cty = 0;
		float txText = 0;
		float syText = 0;
		float tyText = 0;
		float sxText = 0;
		float tmpw = 0, tmph = 0;
		for (int j = 0; j < countOfTexts; j++) {
			HUDText curtext = HUDTexts[j];
			if (curtext != null) {
				if (curtext.visible())
					if (curtext.isOnLayer(activeHUDLayer) && mLabels.getWidth(curtext.TextIndex) > 0
							&& mLabels.getHeight(curtext.TextIndex) > 0) {
						// Alignments 4 and 5 follow the chain of texts whose
						// index is stored in x (or y)
						int linkedIndex;
						boolean loopWhile;
						tmpw = 0;
						tmph = 0;
						switch (curtext.align) {
						case 1:
							tmpw = (mLabels.getWidth(curtext.TextIndex)) / 2;
							ctx = curtext.x;
							break;
						case 2:
							tmpw = -(mLabels.getWidth(curtext.TextIndex)) / 2;
							if (curtext.LabelNumber != -1)
								tmpw -= curtext.numbersWidth;
							ctx = curtext.x;
							break;
						case 3:
							if (curtext.LabelNumber == -1)
								tmpw = 0;
							else {
								tmpw -= (curtext.numbersWidth / 2);
							}
							ctx = curtext.x;
							break;
						case 4:
							tmpw = ((mLabels.getWidth(curtext.TextIndex)) / 2);
							ctx = 0;
							linkedIndex = (int) curtext.x;
							loopWhile = true;
							do
								switch (HUDTexts[linkedIndex].align) {
								default:
									break;
								case 1:
									tmpw += (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;
									break;
								case 2:
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;

									break;
								case 3:
									tmpw += (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;
									break;
								case 4:
									tmpw += (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw += (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].x;
									break;
								case 5:
									tmpw -= (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].x;
									break;
								}
							while (loopWhile);
							break;
						case 5:
							tmpw = -(mLabels.getWidth(curtext.TextIndex)
									* curtext.magnify / 2);
							if (curtext.LabelNumber != -1)
								tmpw -= curtext.numbersWidth;

							linkedIndex = (int) curtext.x;
							loopWhile = true;
							ctx = 0;
							do
								switch (HUDTexts[linkedIndex].align) {
								default:
									break;
								case 1:
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;
									break;
								case 2:
									tmpw -= (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;
									break;
								case 3:
									tmpw -= (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify / 2);
									ctx = HUDTexts[linkedIndex].x;
									loopWhile = false;

									break;
								case 4:
									tmpw -= (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].x;
									break;
								case 5:
									tmpw -= (mLabels
											.getWidth(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									if (HUDTexts[linkedIndex].LabelNumber != -1)
										tmpw -= (HUDTexts[linkedIndex].numbersWidth * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].x;
									break;
								}
							while (loopWhile);
							break;

						}
						switch (curtext.valign) {
						case 1:
							tmph = -mLabels.getHeight(curtext.TextIndex) / 2;
							cty = curtext.y;
							break;

						case 2:
							tmph = mLabels.getHeight(curtext.TextIndex) / 2;
							cty = curtext.y;
							break;
						case 3:
							cty = curtext.y;
							break;
						case 4:
							tmph = -mLabels.getHeight(curtext.TextIndex)
									* curtext.magnify / 2;
							linkedIndex = (int) curtext.y;
							loopWhile = true;
							cty = 0;
							do
								switch (HUDTexts[linkedIndex].valign) {
								default:
									break;
								case 1:
									tmph -= (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;
									break;
								case 2:
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;
									break;
								case 3:
									tmph -= (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;
									break;
								case 4:
									tmph -= (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].y;
									break;
								case 5:
									tmph += (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].y;
									break;

								}
							while (loopWhile);
							break;
						case 5:
							tmph = mLabels.getHeight(curtext.TextIndex)
									* curtext.magnify / 2;
							linkedIndex = (int) curtext.y;
							loopWhile = true;
							cty = 0;
							do
								switch (HUDTexts[linkedIndex].valign) {
								default:
									break;
								case 1:
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;
									break;
								case 2:
									tmph += (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;

									break;
								case 3:
									tmph += (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify / 2);
									cty = HUDTexts[linkedIndex].y;
									loopWhile = false;
									break;
								case 4:
									tmph += (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].y;
									break;
								case 5:
									tmph += (mLabels
											.getHeight(HUDTexts[linkedIndex].TextIndex) * HUDTexts[linkedIndex].magnify);
									linkedIndex = (int) HUDTexts[linkedIndex].y;
									break;

								}
							while (loopWhile);
							break;

						}
						// скалив
						txText = viewW * ctx / 100 + curtext.magnify * tmpw
								* ratioS;
						tyText = viewH * cty / 100 + curtext.magnify * tmph
								* ratioS;

						sxText = mLabels.getWidth(curtext.TextIndex) * ratioS
								* curtext.magnify;
						syText = mLabels.getHeight(curtext.TextIndex) * ratioS
								* curtext.magnify;

						hudTextVertex[hudTextVertexPointer + 0] = -0.5f
								* sxText + txText;
						hudTextVertex[hudTextVertexPointer + 1] = 0.5f * syText
								+ tyText;

						hudTextVertex[hudTextVertexPointer + 2] = -0.5f
								* sxText + txText;
						hudTextVertex[hudTextVertexPointer + 3] = -0.5f * syText
								+ tyText;

						hudTextVertex[hudTextVertexPointer + 4] = 0.5f * sxText
								+ txText;
						hudTextVertex[hudTextVertexPointer + 5] = 0.5f * syText
								+ tyText;

						hudTextVertex[hudTextVertexPointer + 6] = 0.5f * sxText
								+ txText;
						hudTextVertex[hudTextVertexPointer + 7] = -0.5f * syText
								+ tyText;
						mLabels.getTextCoords(hudTextTexture,
								hudTextTexturePointer, curtext.TextIndex);

						hudTextIndex[hudTextIndexPointer + 0] = (short) (textBaseVertex + 0);
						hudTextIndex[hudTextIndexPointer + 1] = (short) (textBaseVertex + 1);
						hudTextIndex[hudTextIndexPointer + 2] = (short) (textBaseVertex + 2);

						hudTextIndex[hudTextIndexPointer + 3] = (short) (textBaseVertex + 1);
						hudTextIndex[hudTextIndexPointer + 4] = (short) (textBaseVertex + 3);
						hudTextIndex[hudTextIndexPointer + 5] = (short) (textBaseVertex + 2);

						// Colors
						System.arraycopy(curtext.colors, 0, hudTextColors,
								hudTextColorPointer, 16);

						// Increase the pointers
						hudTextVertexPointer += 8;
						hudTextTexturePointer += 8;
						hudTextIndexPointer += 6;
						hudTextColorPointer += 16;
						textBaseVertex += 4;

					}

			}

		}
		BufferUtils.copy(hudTextVertex, 0, hudTextVBuffer, hudTextVertexPointer);
		BufferUtils.copy(hudTextTexture, 0, hudTextTBuffer,
				hudTextTexturePointer);

		BufferUtils.copy(hudTextIndex, 0, hudTextIBuffer, hudTextIndexPointer);
		BufferUtils.copy(hudTextColors, 0, hudTextCBuffer,
				hudTextColorPointer);

		hudTextIBuffer.position(0);
		GL.glVertexPointer(2, GL10.GL_FLOAT, 0, hudTextVBuffer);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, hudTextTBuffer);
		GL.glColorPointer(4, GL10.GL_FLOAT, 0, hudTextCBuffer);
		GL.glDrawElements(GL10.GL_TRIANGLES, hudTextIndexPointer,
				GL10.GL_UNSIGNED_SHORT, hudTextIBuffer);
	}

	/**
	 * Copies 8 vertex, 8 texture and 16 color floats from each visible control into the batch. For
	 * example, three visible controls give 24 vertex floats and 18 indices into the prebuilt index
	 * buffer.
	 */
	private void drawControls(GL10 GL) {
		int hudVertexPointer = 0;
		int hudIndexPointer = 0;
		int hudTexturePointer = 0;
		int hudColorPointer = 0;
		hudVBuffer.position(0);
		hudIBuffer.position(0);
		hudTBuffer.position(0);
		hudCBuffer.position(0);
		int countOfControls = HUDControls.length;
		for (int i = 0; i < countOfControls; i++) {
			HUDControl curcontrol = HUDControls[i];
			// Null slots are skipped, and only controls on the active layer with the visible field
			// set are copied.
			if (curcontrol != null)
				if (curcontrol.isOnLayer(activeHUDLayer) && curcontrol.visible) {
					// Normal Vertices
					System.arraycopy(curcontrol.vertex, 0, hudVertex,
							hudVertexPointer, 8);

					System.arraycopy(curcontrol.textureCoords, 0, hudTexture,
							hudTexturePointer, 8);
					// Colors
					System.arraycopy(curcontrol.colors, 0, hudColors,
							hudColorPointer, 16);

					hudVertexPointer += 8;
					hudTexturePointer += 8;
					hudIndexPointer += 6;
					hudColorPointer += 16;

				}

		}
		// Only the used part of each array reaches the GL buffers.
		BufferUtils.copy(hudVertex, 0, hudVBuffer, hudVertexPointer);
		BufferUtils.copy(hudTexture, 0, hudTBuffer, hudTexturePointer);

		BufferUtils.copy(hudColors, 0, hudCBuffer, hudColorPointer);

		// Position 0 makes GL read indices from the first quad.
		hudIBuffer.position(0);
		GL.glVertexPointer(2, GL10.GL_FLOAT, 0, hudVBuffer);
		GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, hudTBuffer);
		GL.glColorPointer(4, GL10.GL_FLOAT, 0, hudCBuffer);
		// With nothing visible the count is 0 and nothing is drawn.
		GL.glDrawElements(GL10.GL_TRIANGLES, hudIndexPointer,
				GL10.GL_UNSIGNED_SHORT, hudIBuffer);
	}

	/**
	 * Draws each control as a 4-vertex strip under its own translate, scale and rotate, then texts
	 * and numbers through mLabels and mNumbers. This loop does not skip null slots, so every
	 * control and text slot must be filled before it runs.
	 */
	public void drawVBO(GL10 GL) {
		gl11 = (GL11) GL;
		glManager.glDisable(GL, GL10.GL_LIGHTING);
		glManager.glEnable(GL, GL10.GL_TEXTURE_2D);
		glManager.glEnableClientState(GL, GL10.GL_TEXTURE_COORD_ARRAY);
		glManager.glEnableClientState(GL, GL10.GL_VERTEX_ARRAY);
		// The color array is off because each control's color is set by bindTextureAndColor.
		GL.glDisableClientState(GL10.GL_COLOR_ARRAY);
		GL.glEnable(GL10.GL_BLEND);
		GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);

		gl11.glVertexPointer(2, GL10.GL_FLOAT, 0, 0);
		int countOfControls = HUDControls.length;
		for (int i = 0; i < countOfControls; i++) {
			HUDControl curcontrol = HUDControls[i];
			if (curcontrol.visible())
				if (curcontrol.isOnLayer(this.activeHUDLayer)) {
					GL.glPushMatrix();
					// Moves to the control's center in pixels. The y value is divided by ratio,
					// which updateWH leaves at 1.
					gl11.glTranslatef(viewW * curcontrol.x / 100, viewH
							* curcontrol.y / 100 / ratio, 0f);
					// Scaling mode 1 sizes the control from squareSize, computed in updateWH, on
					// both axes, so it stays square. Mode 0 stretches it with the view. Mode 2
					// scales by the view height, with the x scale also divided by w.
					if (curcontrol.resizable == 1) {
						gl11.glScalef(squareSize * curcontrol.w / 100, squareSize
								* curcontrol.w / 100, 0f);

					} else if (curcontrol.resizable == 0) {
						gl11.glScalef(viewW * curcontrol.w / 100, viewH
								* curcontrol.h / 100, 0f);
					} else if (curcontrol.resizable == 2) {
						gl11.glScalef(viewH * curcontrol.h / 100
								/ curcontrol.w, viewH * curcontrol.h / 100, 0f);
					}
					// magnify multiplies both axes after the mode scale. active(QID, true) sets it
					// to 1.1.
					gl11.glScalef(curcontrol.magnify, curcontrol.magnify, 0);
					curcontrol.bindTextureAndColor(GL);
					// Fixed-function GL applies the last transform to vertices first, so the unit
					// quad is rotated before it is scaled. A non-square scale therefore stretches
					// the rotated shape.
					gl11.glRotatef(curcontrol.Angle(), 0, 0, 1f);
					gl11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
					GL.glPopMatrix();
				}

		}
		// --- Вывод текста ---

		mLabels.beginDrawing(GL, viewW, viewH);
		for (int j = 0; j < HUDTexts.length; j++) {
			HUDText curtext = HUDTexts[j];
			if (curtext.visible()) {
				if (curtext.isOnLayer(this.activeHUDLayer)) {

					float tmpw = 0, tmph = 0;
					// Align 3 shifts the label left by half its measured width, or by half the
					// label plus digits when it has a number. Align 2 shifts it by the full width,
					// so it ends at x. Other values start it at x.
					switch (curtext.align) {
					default:
						break;
					case 3:
						tmpw = curtext.labelPaint.measureText(curtext.Label) / 2;
						if (curtext.LabelNumber != -1) {
							tmpw = curtext.labelPaint.measureText(curtext.Label);
							int tmpLabelNumber = curtext.LabelNumber;
							// The test is > 0, so a value of 0 adds no digit width, unlike the
							// do-while in setNumber.
							while (tmpLabelNumber > 0) {
								int tmpIndex = tmpLabelNumber % 10;
								tmpw += curtext.labelPaint
										.measureText(digitStrings[tmpIndex]);
								tmpLabelNumber /= 10;
							}
							tmpw *= 0.5f;
						}
						break;
					case 2:
						tmpw = curtext.labelPaint.measureText(curtext.Label);
						if (curtext.LabelNumber != -1) {
							tmpw = curtext.labelPaint.measureText(curtext.Label);
							int tmpLabelNumber = curtext.LabelNumber;
							while (tmpLabelNumber > 0) {
								int tmpIndex = tmpLabelNumber % 10;
								tmpw += curtext.labelPaint
										.measureText(digitStrings[tmpIndex]);
								tmpLabelNumber /= 10;
							}
						}
						break;
					}

					// valign 3 lowers the label by half its height and valign 1 by its full
					// height.
					switch (curtext.valign) {
					default:
						break;
					case 3:
						tmph = mLabels.getHeight(curtext.TextIndex) / 2;
						break;
					case 1:
						tmph = mLabels.getHeight(curtext.TextIndex);
						break;
					}
					// Position in pixels from the percentage position minus the alignment offsets.
					mLabels.draw(
							GL,
							viewW * curtext.x / 100 - tmpw,
							viewH * curtext.y / 100 / ratio - tmph,
							curtext.TextIndex);

				}

			}
		}
		mLabels.endDrawing(GL);
		mNumbers.beginDrawing(GL, viewW, viewH);
		for (int j = 0; j < HUDTexts.length; j++) {
			HUDText curtext = HUDTexts[j];
			int myVal = curtext.LabelNumber;
			if (curtext.visible()) {
				if (curtext.isOnLayer(activeHUDLayer))
					if (myVal != -1) {
						float tmpw = 0, tmph = 0;
						switch (curtext.align) {
						default:
							break;
						// With a label, the number starts half the label's width right of x, just
						// past a centered label. With an empty label, tmpw becomes minus the
						// digits' full width, so the number ends at x.
						case 3:
							tmpw = curtext.labelPaint.measureText(curtext.Label) / 2;
							if (tmpw == 0) {
								int tmpLabelNumber = myVal;
								while (tmpLabelNumber > 0) {
									int tmpIndex = tmpLabelNumber % 10;
									tmpw -= curtext.labelPaint
											.measureText(digitStrings[tmpIndex]);
									tmpLabelNumber /= 10;
								}
							}
							break;
						// Align 2 puts the number so it ends at x.
						case 2:
							int tmpLabelNumber = myVal;
							while (tmpLabelNumber > 0) {
								int tmpIndex = tmpLabelNumber % 10;
								tmpw -= curtext.labelPaint
										.measureText(digitStrings[tmpIndex]);
								tmpLabelNumber /= 10;
							}
							break;
						// Align 1 starts the number right after a label that begins at x.
						case 1:
							tmpw = curtext.labelPaint.measureText(curtext.Label);
							break;
						}

						switch (curtext.valign) {
						default:
							break;
						case 3:
							tmph = mLabels.getHeight(curtext.TextIndex) / 2;
							break;
						case 1:
							tmph = mLabels.getHeight(curtext.TextIndex);
							break;
						}
						if (myVal != -1)
							mNumbers.setValue(myVal);
						mNumbers.draw(GL, viewW * curtext.x / 100 + tmpw, viewH
								* curtext.y / 100 / ratio - tmph);
					}

			}
		}
		mNumbers.endDrawing(GL);
	}

	/***
	 * When screen size changed
	 *
	 * @param w
	 *            , h
	 */

	public void updateWH(float w, float h) {
		// Called on every screen size change. It refreshes the metrics that drawing and touch code
		// share, then passes the new size to every item.
		viewW = w;
		viewH = h;
		ratio = viewH / viewW;

		// After this branch, ratio is always 1. squareSize becomes viewW on portrait screens and
		// viewH squared over viewW otherwise. For example, at 800x480, it is 480 * 0.6 = 288.
		if (ratio > 1) {
			squareSize = viewW;
			ratio = 1;
		} else {
			squareSize = viewH * ratio;
			ratio = 1;
		}
		// For example 800x480 gives 0.6, while 480x800 gives about 1.67, which is capped to 1 so
		// labels never grow past their measured size.
		ratioS = viewH / viewW;

		if (ratioS > 1)
			ratioS = 1;
		// Null slots are skipped here, so updateWH can run before every ID is filled.
		for (int i = 0; i < HUDControls.length; i++) {
			HUDControl curcontrol = HUDControls[i];
			if (curcontrol != null)
				curcontrol.updateWH(w, h);

		}
		for (int i = 0; i < HUDTexts.length; i++) {
			HUDText curtext = HUDTexts[i];
			if (curtext != null)
				curtext.updateWH(w, h);

		}
	}

	/**
	 * Set specified control's position
	 *
	 * @param QID
	 *            Specified ID of control
	 * @param x
	 *            , y
	 */
	public void setControlPos(final int QID, final float x,
			final float y) {
		// x and y are percentages of the view. The control also gets the current view size.
		HUDControls[QID].setControlPos(x, y, viewW, viewH);
	}

	/**
	 * Set specified Text's position
	 *
	 * @param QID
	 *            Specified ID of control
	 * @param x
	 *            , y
	 */
	public void setTextPos(final int QID, final float x,
			final float y) {
		// For align or valign 4 and 5, x or y holds the index of the linked text, not a
		// percentage, so the value must stay a valid text ID.
		HUDTexts[QID].x = x;
		HUDTexts[QID].y = y;
	}

	/**
	 * Set specified control's width
	 *
	 * @param QID
	 *            , width
	 */
	public void setControlWidth(final int QID, final float width) {
		HUDControls[QID].setControlWidth(width, viewW, viewH);
	}

	/**
	 * Set specified control's Height
	 *
	 * @param QID
	 *            , height
	 */
	public void setControlHeight(final int QID, final float height) {
		HUDControls[QID].setControlHeight(height, viewW, viewH);
	}

	/**
	 * Get specified control's Posx
	 *
	 * @param QID
	 * @return Pos X
	 */
	public float getControlPosX(final int QID) {
		return HUDControls[QID].x;
	}

	/**
	 * Get specified control's Posy
	 *
	 * @param QID
	 * @return Pos Y
	 */
	public float getControlPosY(final int QID) {
		return HUDControls[QID].y;
	}

	/**
	 * Get specified Text's Posx
	 *
	 * @param QID
	 * @return Pos X
	 */
	public float getTextPosX(final int QID) {
		return HUDTexts[QID].x;
	}

	/**
	 * Get specified Text's Posy
	 *
	 * @param QID
	 * @return Pos Y
	 */
	public float getTextPosY(final int QID) {
		return HUDTexts[QID].y;
	}

	/**
	 * Change activity of specified control
	 *
	 * @param QID
	 * @param active
	 */
	public void active(final int QID, final boolean active) {
		// QID 0 is never changed here. onTouch reports 0 to the responder when no control is hit.
		if (QID != 0) {
			HUDControls[QID].active(active);
			// Active controls are drawn 10 percent larger, and inactive ones return to scale 1.
			if (active)
				this.setMagnifyC(QID, 1.1f);
			else
				this.setMagnifyC(QID, 1);
		}
	}

	/**
	 * Returns activity of specified control
	 */
	public boolean active(final int QID) {
		return HUDControls[QID].active();
	}

	/**
	 *
	 * @param QID
	 *            , Visibility
	 */
	public void visible(final int QID, final boolean visibility) {
		HUDControls[QID].visible(visibility);
	}

	/**
	 *
	 * @param QID
	 *            , Visibility
	 */
	public void visibleText(final int QID, final boolean visibility) {
		HUDTexts[QID].visible(visibility);
	}

	/*
	 * Responder ontouch
	 */
	public boolean onTouch(MotionEvent event) {

		boolean wasAction = false;
		float x = event.getX();
		// Flips y so it grows upward from the bottom, matching positions computed as viewH * y /
		// 100.
		float y = viewH - event.getY();

		int countOfControls = HUDControls.length;
		for (int i = 0; i < countOfControls; i++) {
			HUDControl curcontrol = HUDControls[i];
			boolean pressed = false;
			if (curcontrol != null)
				if (curcontrol.visible())
					if (curcontrol.isOnLayer(this.activeHUDLayer))
						if (curcontrol.touchable()) {
							// The hit rectangle matches each scaling mode. Mode 1 uses squareSize
							// on both axes, and mode 0 uses the view size. Controls in any other
							// mode never register a hit. Every overlapping control that is hit gets
							// an event, not only the top one.
							if (curcontrol.resizable == 1) {
								// For example, at 800x480 with squareSize 288, a control at x=50,
								// y=50, w=20, h=20 is hit when 371.2 < x < 428.8 and 211.2 < y <
								// 268.8.
								if (((viewW * curcontrol.x / 100)
										- squareSize * curcontrol.w / 100 / 2 < x)
										&& (viewW * curcontrol.x / 100 + squareSize
												* curcontrol.w / 100 / 2 > x)
										&& ((viewH * curcontrol.y / 100 / ratio)
												- squareSize * curcontrol.h / 100 / 2 < y)
										&& (viewH * curcontrol.y / 100 / ratio
												+ squareSize * curcontrol.h / 100 / 2 > y)) {
									responder.HUDControlPressed(i, event);
									wasAction = true;
									// Any event other than ACTION_UP inside the control, such as a
									// down or a move, keeps it pressed.
									if (event.getAction() == MotionEvent.ACTION_UP)
										pressed = false;
									else
										pressed = true;
								}
							} else if (curcontrol.resizable == 0) {
								// In mode 0 the rectangle is w and h percent of viewW and viewH,
								// centered on the control.
								if (((viewW * curcontrol.x / 100)
										- viewW * curcontrol.w / 100 / 2 < x)
										&& (viewW * curcontrol.x / 100 + viewW
												* curcontrol.w / 100 / 2 > x)
										&& ((viewH * curcontrol.y / 100)
												- viewH * curcontrol.h / 100 / 2 < y)
										&& (viewH * curcontrol.y / 100 + viewH
												* curcontrol.h / 100 / 2 > y)) {
									responder.HUDControlPressed(i, event);
									wasAction = true;
									if (event.getAction() == MotionEvent.ACTION_UP)
										pressed = false;
									else
										pressed = true;
								}
							}
						}

			// A touchable control with clearActiveFlag that was not pressed by this event is made
			// inactive. One that was pressed becomes active and magnified.
			if (curcontrol != null)
				if (curcontrol.touchable())
					if (curcontrol.clearActiveFlag)
						if (!pressed) {
							this.active(i, false);
						}
			// pressed is only true after a hit, so curcontrol is not null here.
			if (pressed)
				if (curcontrol.clearActiveFlag) {
					this.active(i, true);

				}
		}

		// ID 0 tells the responder the touch missed every control.
		if (!wasAction)
			responder.HUDControlPressed(0, event);

		return wasAction;
	}

	/**
	 * Returns the number of control slots, filled or not.
	 */
	public int size() {
		return HUDControls.length;
	}

	/**
	 * @param id
	 *            Layer to activate
	 * @return always true
	 */
	public boolean setLayer(int id) {
		// Setting the layer that is already active returns without notifying the responder.
		if (this.activeHUDLayer != id) {
			this.activeHUDLayer = id;
			for (int i = 0; i < HUDControls.length; i++) {
				if (HUDControls[i] != null)
					if (HUDControls[i].isOnLayer(id))
						if (HUDControls[i].clearActiveFlag) {
							// Calls the control's own active, not this.active, so magnification is
							// left unchanged.
							HUDControls[i].active(false);
						}
			}
			for (int i = 0; i < HUDTexts.length; i++) {
				if (HUDTexts[i] != null)
					HUDTexts[i].isOnLayer(id);

			}
			// The responder is told only after the new layer is stored.
			responder.HUDOnSetLayer(id);
			return true;
		} else {
			return true;
		}
	}

	public int getLayer() {
		return activeHUDLayer;
	}

	public void update() {
		// Forwards the active layer so the responder can update its items.
		responder.OnUpdate(getLayer());
	}

	/**
	 *
	 * @param Angle
	 *            Rotation Angle
	 */

	public void setControlAngle(final int QID, final float Angle) {
		// The view size is passed along with the angle.
		HUDControls[QID].Angle(Angle, viewW, viewH);
	}

	/**
	 *
	 * @return rotation angle
	 */

	public float getControlAngle(final int QID) {
		return HUDControls[QID].Angle();
	}

	/**
	 * Sets whether the specified control reacts to touches
	 *
	 * @param QID
	 * @param touchable
	 */

	public void touchable(final int QID, final boolean touchable) {
		HUDControls[QID].touchable(touchable);
	}

	/**
	 *
	 * @param QID
	 * @return whether the specified control reacts to touches
	 */

	public boolean touchable(final int QID) {
		return HUDControls[QID].touchable();

	}

	/**
	 * sets RGBA for controls
	 *
	 * @param QID
	 * @param R
	 * @param G
	 * @param B
	 * @param A
	 */
	public void setRGBAC(final int QID, final float R,
			final float G, final float B, final float A) {
		// Empty slots are ignored by the RGBA and magnify setters. The other setters index the
		// slot directly, so it must be filled.
		HUDControl hc = HUDControls[QID];
		if (hc != null)
			hc.setRGBA(R, G, B, A);
	}

	/**
	 * sets RGBA for texts
	 *
	 * @param QID
	 * @param R
	 * @param G
	 * @param B
	 * @param A
	 */
	public void setRGBAT(final int QID, final float R,
			final float G, final float B, final float A) {
		HUDText ht = HUDTexts[QID];
		if (ht != null)
			ht.setRGBA(R, G, B, A);
	}

	/**
	 * sets alpha for controls
	 *
	 * @param QID
	 * @param A
	 */
	public void setAC(final int QID, final float A) {
		// Changes only alpha and keeps the control's RGB.
		HUDControls[QID].setA(A);
	}

	/**
	 * sets magnification for controls
	 *
	 * @param QID
	 */
	public void setMagnifyC(final int QID, final float magnify) {
		HUDControl hc = HUDControls[QID];
		// The control receives the view size along with the new scale.
		if (hc != null)
			hc.setMagnify(magnify, viewW, viewH);
	}
	/**
	 * sets magnification for texts
	 *
	 * @param QID
	 */
	public void setMagnifyT(final int QID, final float magnify) {
		HUDText ht = HUDTexts[QID];
		// Text magnify multiplies its offsets and quad size in drawTexts and drawNumbers.
		if (ht != null)
			ht.setMagnify(magnify, viewW, viewH);
	}
}
