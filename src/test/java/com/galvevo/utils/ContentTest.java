package com.galvevo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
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
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/**
	 * Records each upload instead of sending it to GL, so the mip levels can be checked without a
	 * GPU.
	 */
	@Implements(ETC1Util.class)
	public static class ShadowETC1Util {
		@Implementation
		protected static void loadTexture(int target, int level, int border, int fallbackFormat, int fallbackType, ETC1Util.ETC1Texture texture) {
			// remaining() is the byte size of the level's compressed data.
			uploads.add(new int[] { level, texture.getWidth(), texture.getHeight(), texture.getData().remaining() });
		}
	}

	/** Model files the mesh tests serve as assets, by name. */
	static final Map<String, byte[]> models = new HashMap<>();

	@Implements(AssetManager.class)
	public static class ShadowModelAssets extends ShadowArscAssetManager14 {
		@Implementation
		protected InputStream open(String name) {
			// A name that was never put in models gives null, and ByteArrayInputStream then throws
			// NullPointerException.
			return new ByteArrayInputStream(models.get(name));
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final GL10 gl = new GLDevice().gl;

	/** A compressed texture is uploaded level by level with each level's own size, then is clean. */
	@Test
	public void ktxTextureUploadsEveryMipLevel() {
		// uploads is static and shared by every test, so it is emptied first.
		uploads.clear();
		texManager.getInstance(context);
		texManager.addToTextureLoadList("playgroundcomp", 999, GLES20.GL_LINEAR_MIPMAP_NEAREST, GLES20.GL_LINEAR,
				GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_REPEAT, true);
		texManager.loadTexture(gl, 999);
		// ETC1 packs each 4x4 block into 8 bytes: 16x16 is 16 blocks, or 128 bytes; 8x8 is 4
		// blocks, or 32 bytes; 4x4, 2x2 and 1x1 each still take one whole block.
		assertArrayEquals(new int[][] { { 0, 16, 16, 128 }, { 1, 8, 8, 32 }, { 2, 4, 4, 8 }, { 3, 2, 2, 8 }, { 4, 1, 1, 8 } },
				uploads.toArray(new int[0][]));
		assertFalse(texManager.isDirty(999));
	}

	/** A wrong identifier and a file cut short after its header are both format errors. */
	@Test
	public void ktxRejectsBadIdentifierAndShortFile() throws Exception {
		byte[] file = context.getResources().openRawResource(R.raw.playgroundcomp).readAllBytes();
		byte[] bad = file.clone();
		// Changes one byte of the 12-byte KTX identifier.
		bad[1] = 'X';
		assertThrows(KTXFormatException.class, () -> new KTXFile().read(new ByteArrayInputStream(bad)));
		// The KTX header is 64 bytes, so keeping 100 leaves it whole and cuts the image data
		// short.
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
			assertTrue("mesh " + meshManager.sceneMeshes.keyAt(i), meshManager.sceneMeshes.valueAt(i).getIndexBuffer().capacity() > 0);

		// Cleared so that only logs from the reload below are checked.
		ShadowLog.clear();
		texManager.contextDirty(gl);
		texManager.loadTextures(gl);
		assertTrue(ShadowLog.getLogsForTag("ERROR").isEmpty());
		// 0 means loadTextures left no texture waiting for upload.
		assertEquals(0, texManager.dirtyCount());
	}

	/** A non-square bitmap gets every mip level down to 1x1; loading a texture leaves the bind cache naming it, so the texture bound before binds again. */
	@Test
	public void bitmapTexturesGetAWholeMipChainAndLoadingKeepsTheBindCache() {
		Bitmap[] levels = new textureBitmap(Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888), true).data;
		String sizes = "";
		for (Bitmap level : levels)
			sizes += level.getWidth() + "x" + level.getHeight() + " ";
		// Each level halves both sides but never goes below 1: 8x2, 4x1, 2x1, 1x1.
		assertEquals("8x2 4x1 2x1 1x1 ", sizes);

		GLDevice device = new GLDevice();
		texManager.getInstance(context);
		// Binding 500 first puts it in the bind cache.
		texManager.bindTexture(device.gl, 500);
		texManager.addToTextureLoadList("bolt", 998, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, false);
		// Loading binds 998, so the cache must now name 998, or the next bind of 500 would be
		// skipped as already current.
		texManager.loadTexture(device.gl, 998);
		device.calls.clear();
		texManager.bindTexture(device.gl, 500);
		// 3553 is GL_TEXTURE_2D.
		assertEquals(List.of("glBindTexture [3553, 500]"), device.calls);
	}

	/** A new context starts the GL cache over: depth writes turn off, blend and texture env calls reach GL again; a color buffer is read as four floats a vertex. */
	@Test
	public void glManagerStartsOverOnANewContext() {
		GLDevice device = new GLDevice();
		glManager.glBlendFunc(device.gl, GL10.GL_ONE, GL10.GL_ONE);
		glManager.glTexEnvf(device.gl, GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		// The calls before init put these same values in the cache, so their reaching GL again
		// shows that init forgot them.
		glManager.init(device.gl);
		device.calls.clear();
		glManager.glDepthMask(device.gl, false);
		glManager.glBlendFunc(device.gl, GL10.GL_ONE, GL10.GL_ONE);
		glManager.glTexEnvf(device.gl, GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		glManager.glBindColorBuffer(device.gl, 7);
		// 8960, 8704 and 8448 are GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE and GL_MODULATE; 34962 is
		// GL_ARRAY_BUFFER and 5126 GL_FLOAT, with stride 0 and offset 0 into buffer 7.
		assertEquals(List.of("glDepthMask [false]", "glBlendFunc [1, 1]", "glTexEnvf [8960, 8704, 8448.0]",
				"glBindBuffer [34962, 7]", "glColorPointer [4, 5126, 0, 0]"), device.calls);
	}

	/**
	 * An MD2 of two triangles and one frame gives both mesh kinds a position, normal and UV for
	 * each corner, the normals turned as the positions are.
	 */
	@Test
	@Config(shadows = ShadowModelAssets.class)
	public void md2LoadsEachCornerWithItsNormalAndUV() {
		// header, one texcoord, two triangles (vertex, then texcoord indices), one frame, no GL commands
		ByteBuffer b = ByteBuffer.allocate(152).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : new int[] { 844121161, 8, 4, 4, 56, 0, 4, 1, 2, 0, 1, 68, 68, 72, 96, 152, 152 })
			b.putInt(v);
		for (int v : new int[] { 4, 1, 0, 1, 2, 0, 0, 0, 0, 2, 3, 0, 0, 0 })
			b.putShort((short) v);
		b.putFloat(1).putFloat(1).putFloat(1).putFloat(0).putFloat(0).putFloat(0).put(new byte[16]);
		models.put("m.md2", b.put(new byte[] { 1, 2, 3, 5, 4, 5, 6, 32, 7, 8, 9, 52, 10, 11, 12, 5 }).array());
		float[] verts = { 8, 9, 7, 5, 6, 4, 2, 3, 1, 11, 12, 10, 8, 9, 7, 2, 3, 1 };
		float[] norms = { 0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 1, 0 };
		// All six corners share the one texcoord, so every UV pair is the same.
		float[] uvs = { 1, .75f, 1, .75f, 1, .75f, 1, .75f, 1, .75f, 1, .75f };
		MeshVBO vbo = new MeshVBO(context, "m.md2");
		// Six corners of three floats each make 18; UVs take two each, so 12.
		assertArrayEquals(verts, head(vbo.mVertexBuffer, 18), 0);
		assertArrayEquals(norms, head(vbo.mNormBuffer, 18), 0);
		assertArrayEquals(uvs, head(vbo.mTextureBuffer, 12), 0);
		// Both mesh kinds have to read the file alike, so they are checked against the same
		// arrays.
		MeshGeometry geo = new MeshGeometry(context, "m.md2", 1);
		assertArrayEquals(verts, head(geo.mVertBuf, 18), 0);
		assertArrayEquals(norms, head(geo.mNormBuf, 18), 0);
		assertArrayEquals(uvs, head(geo.mTexBuf, 12), 0);
	}

	/**
	 * An mm3d with a two-frame animation keeps both frames, and Init makes one vertex buffer for
	 * them; an OBJ of more than 32767 corners, with double spaces and bare vertex indices, indexes
	 * every corner.
	 */
	@Test
	@Config(shadows = ShadowModelAssets.class)
	public void animatedMm3dAndLargeObjLoad() {
		ByteBuffer m = ByteBuffer.allocate(252).order(ByteOrder.LITTLE_ENDIAN).put("MISFIT3D".getBytes()).put(new byte[] { 1, 6, 0, 5 });
		int[] offsets = { 0x8021, 42, 0x8026, 66, 0x8121, 118, 0x0321, 158, 0x3fff, 252 };
		for (int i = 0; i < offsets.length; i += 2)
			m.putShort((short) offsets[i]).putInt(offsets[i + 1]);
		// one triangle, a zero normal and texcoord record, then animation "a" of two frames
		m.putShort((short) 0).putInt(1).putInt(14).putShort((short) 0).putInt(0).putInt(1).putInt(2);
		m.putShort((short) 0).putInt(1).putInt(42).position(118);
		m.putShort((short) 0).putInt(1).putInt(30).position(158);
		m.putShort((short) 0).putInt(1).putInt(84).putShort((short) 0).put(new byte[] { 'a', 0 }).putFloat(10).putInt(2);
		// Two frames of three vertices with three floats each make 18 floats.
		float[] frames = { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 1, 0, 1, 0, 1, 1 };
		for (float f : frames)
			m.putFloat(f);
		models.put("a.mm3d", m.array());
		MeshVBO anim = new MeshVBO(context, "a.mm3d");
		assertEquals(2, anim.frameCount());
		// Both frames stay in the vertex buffer, one after the other.
		assertArrayEquals(frames, head(anim.mVertexBuffer, 18), 0);
		GLDevice device = new GLDevice();
		anim.Init(device.gl);
		// Four GL names, the same as for a static mesh, so both frames share one vertex buffer.
		assertEquals(4, device.ids);

		// 10923 faces of three corners give 32769 corners, with indices 0 to 32768; "v" is
		// followed by a double space.
		models.put("big.obj", ("v  0 0 0\n" + "f 1 1 1\n".repeat(10923)).getBytes());
		// 32768 does not fit in a short, so it is stored as -32768 and read back unsigned with &
		// 0xffff.
		assertEquals(32768, new MeshVBO(context, "big.obj").getIndexBuffer().get(32768) & 0xffff);
		assertEquals(32768, new MeshGeometry(context, "big.obj", 2).getIndexBuffer().get(32768) & 0xffff);
	}

	/**
	 * A mesh loaded from a file draws all its corners from client arrays, plainly without colours
	 * and with a normal map from its own indices and no array buffer left bound; a second Init
	 * makes no new buffers.
	 */
	@Test
	public void fileMeshDrawsWithClientArrays() {
		GLDevice device = new GLDevice();
		MeshVBO cube = new MeshVBO(context, "cube.obj");
		cube.Init(device.gl);
		// A second Init must make no new buffers, so ids stays at 4.
		cube.Init(device.gl);
		assertEquals(4, device.ids);
		device.clearDraws();
		cube.draw(device.gl, 1);
		cube.draw(device.gl, 1, 2, true, false, true, 0, true, 1, 1, 1, 1, 0, 0);
		// 36 indices make the cube's 12 triangles; the two draw calls give three draws between
		// them.
		assertEquals(Arrays.asList(36, 36, 36), device.draws);
		// A ShortBuffer argument means the indices come from a client array, not from a bound
		// element buffer.
		assertTrue(device.calls.stream().filter(c -> c.startsWith("glDrawElements")).allMatch(c -> c.contains("ShortBuffer")));
		// The last GL_ARRAY_BUFFER bind must be 0, or later client-array pointers would be taken
		// as offsets into a buffer.
		assertEquals("glBindBuffer [34962, 0]", device.calls.stream().filter(c -> c.startsWith("glBindBuffer [34962")).reduce((x, y) -> y).get());
	}

	private static float[] head(FloatBuffer buffer, int n) {
		float[] a = new float[n];
		// Absolute bulk get: it reads from index 0 and leaves the buffer's position where it was.
		buffer.get(0, a);
		return a;
	}

	/**
	 * Plays the GL thread, as the renderer does, until the loader is idle again.
	 */
	private void upload() throws InterruptedException {
		// Stops after 3000 passes of about 1 ms, so a loader that never goes idle fails the assert
		// below instead of hanging.
		for (int i = 0; i < 3000 && MainAct.gameStateArray[1] != contentLoader.contentLoader_notRunning; i++) {
			// One texture per pass, and a mesh only when no texture was waiting.
			if (!texManager.loadOneTexture(gl))
				meshManager.initOneMesh(gl);
			Thread.sleep(1);
		}
		assertEquals(contentLoader.contentLoader_notRunning, MainAct.gameStateArray[1]);
	}
}
