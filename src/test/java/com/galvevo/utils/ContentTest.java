package com.galvevo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import com.galvevo.coinplunger2.MainAct;
import com.galvevo.coinplunger2.R;
import com.galvevo.utils.ktx.KTXFile;
import com.galvevo.utils.ktx.KTXFormatException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import standin.GLDevice;

/**
 * Loading the shipped textures and meshes, with the ETC1 uploads recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContentTest.ShadowETC1Util.class)
public class ContentTest {
	/** Level, width, height and data size of each ETC1 upload. */
	static final List<int[]> uploads = new ArrayList<>();

	@Implements(ETC1Util.class)
	public static class ShadowETC1Util {
		@Implementation
		protected static void loadTexture(int target, int level, int border, int fallbackFormat, int fallbackType, ETC1Util.ETC1Texture texture) {
			uploads.add(new int[] { level, texture.getWidth(), texture.getHeight(), texture.getData().remaining() });
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final GL10 gl = new GLDevice().gl;

	/** A compressed texture is uploaded level by level with each level's own size, then is clean. */
	@Test
	public void ktxTextureUploadsEveryMipLevel() {
		uploads.clear();
		texManager.getInstance(context);
		texManager.addToTextureLoadList("playgroundcomp", 999, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR,
				GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
		texManager.loadTexture(gl, 999);
		assertArrayEquals(new int[][] { { 0, 16, 16, 128 }, { 1, 8, 8, 32 }, { 2, 4, 4, 8 }, { 3, 2, 2, 8 }, { 4, 1, 1, 8 } },
				uploads.toArray(new int[0][]));
		assertFalse(texManager.isDirty(999));
	}

	/** A wrong identifier and a file cut short after its header are both format errors. */
	@Test
	public void ktxRejectsBadIdentifierAndShortFile() throws Exception {
		byte[] file = context.getResources().openRawResource(R.raw.playgroundcomp).readAllBytes();
		byte[] bad = file.clone();
		bad[1] = 'X';
		assertThrows(KTXFormatException.class, () -> new KTXFile().read(new ByteArrayInputStream(bad)));
		assertThrows(KTXFormatException.class, () -> new KTXFile().read(new ByteArrayInputStream(Arrays.copyOf(file, 100))));
	}

	/** Every mesh and texture contentLoader names exists and loads: 57 meshes with indices, textures without errors. */
	@Test
	public void contentLoaderLoadsEveryMeshAndTexture() throws Exception {
		SoundManager.getInstance(context);
		texManager.getInstance(context);
		contentLoader.preLoadInitialContent(context, 1, 2);
		MainAct.gameStateArray[1] = contentLoader.contentLoader_notRunning;
		contentLoader.loadInitialContent(context, 1, 2);
		upload();
		contentLoader.loadLevelContent(context, 1, 1, 2);
		upload();
		assertEquals(57, meshManager.size());
		for (int i = 0; i < meshManager.size(); i++)
			assertTrue("mesh " + meshManager.scenceMeshes.keyAt(i), meshManager.scenceMeshes.valueAt(i).getIndexBuffer().capacity() > 0);

		ShadowLog.clear();
		texManager.contextDirty(gl);
		texManager.loadTextures(gl);
		assertTrue(ShadowLog.getLogsForTag("ERROR").isEmpty());
		assertEquals(0, texManager.dirtyCount());
	}

	/** A non-square bitmap gets every mip level down to 1x1; loading a texture leaves the bind cache naming it, so the texture bound before binds again. */
	@Test
	public void bitmapTexturesGetAWholeMipChainAndLoadingKeepsTheBindCache() {
		Bitmap[] levels = new textureBitmap(Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888), true).data;
		String sizes = "";
		for (Bitmap level : levels)
			sizes += level.getWidth() + "x" + level.getHeight() + " ";
		assertEquals("8x2 4x1 2x1 1x1 ", sizes);

		GLDevice device = new GLDevice();
		texManager.getInstance(context);
		texManager.bindTexture(device.gl, 500);
		texManager.addToTextureLoadList("bolt", 998, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		texManager.loadTexture(device.gl, 998);
		device.calls.clear();
		texManager.bindTexture(device.gl, 500);
		assertEquals(List.of("glBindTexture [3553, 500]"), device.calls);
	}

	/** A new context starts the GL cache over: depth writes turn off, blend and texture env calls reach GL again; a color buffer is read as four floats a vertex. */
	@Test
	public void glManagerStartsOverOnANewContext() {
		GLDevice device = new GLDevice();
		glManager.glBlendFunc(device.gl, GL10.GL_ONE, GL10.GL_ONE);
		glManager.glTexEnvf(device.gl, GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		glManager.init(device.gl);
		device.calls.clear();
		glManager.glDepthMask(device.gl, false);
		glManager.glBlendFunc(device.gl, GL10.GL_ONE, GL10.GL_ONE);
		glManager.glTexEnvf(device.gl, GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		glManager.glBindColorBuffer(device.gl, 7);
		assertEquals(List.of("glDepthMask [false]", "glBlendFunc [1, 1]", "glTexEnvf [8960, 8704, 8448.0]",
				"glBindBuffer [34962, 7]", "glColorPointer [4, 5126, 0, 0]"), device.calls);
	}

	/**
	 * Plays the GL thread, as the renderer does, until the loader is idle again.
	 */
	private void upload() throws InterruptedException {
		for (int i = 0; i < 3000 && MainAct.gameStateArray[1] != contentLoader.contentLoader_notRunning; i++) {
			if (!texManager.loadOneTexture(gl))
				meshManager.initOneMesh(gl);
			Thread.sleep(1);
		}
		assertEquals(contentLoader.contentLoader_notRunning, MainAct.gameStateArray[1]);
	}
}
