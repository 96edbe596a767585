/*
 * An Android activity that runs the game: onCreate makes the window full screen, sets up the
 * shared managers, the GL surface and its renderer, the ad controller and a logic thread object
 * around the shared static Bullet world. Level setup is done by resumeBulletState, which rebuilds
 * the physics world from the level XML in the raw resources and then overlays any body state saved
 * by saveBulletState, which onPause calls. Saved state goes to shared preferences as '<'-separated
 * float strings. Touches go to native code, and accelerometer tilt is turned into a steering value
 * for the Bullet world.
 */
package com.galvevo.coinplunger2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.galvevo.mediation.mediatorController;
import com.galvevo.utils.BitmapFont;
import com.galvevo.utils.MaterialHash;
import com.galvevo.utils.Mesh;
import com.galvevo.utils.MeshHash;
import com.galvevo.utils.SoundManager;
import com.galvevo.utils.contentLoader;
import com.galvevo.utils.fMath;
import com.galvevo.utils.materialManager;
import com.galvevo.utils.meshManager;
import com.galvevo.utils.nativehelper;
import com.galvevo.utils.texManager;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lantatro.bullet.Bullet;
import org.lantatro.bullet.Geometry;
import org.lantatro.bullet.MotionState;
import org.lantatro.bullet.RigidBody;
import org.lantatro.bullet.Transform;
import org.lantatro.bullet.shape.BoxShape;
import org.lantatro.bullet.shape.ConcaveShape;
import org.lantatro.bullet.shape.SphereShape;
import org.lantatro.bullet.util.ActivationState;
import org.lantatro.bullet.util.GameObjectsTypes;
import org.lantatro.bullet.util.Quaternion;
import org.lantatro.bullet.util.Vector3;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainAct extends Activity implements View.OnTouchListener, SensorEventListener{

	private GLSurfaceView view;
	
	static{
		// Static initializers run in source order, so both native libraries are loaded before the
		// static Bullet instance below is built.
		System.loadLibrary("bufferutils");
		System.loadLibrary("game");
	}
	
	
	static Bullet bullet = new Bullet();
	public static mediatorController mc;
	
	public static RigidBody ball;
	
	/**
	 * Handler bound to the main looper; runOnUI posts to it, so a runnable given from any thread
	 * runs later on the UI thread.
	 */
	public static Handler UIHandler = new Handler(Looper.getMainLooper());
	public static void runOnUI(Runnable runnable){
		UIHandler.post(runnable);
	}

	public static float w;
	public static float h;

	public static StringBuffer analytics = new StringBuffer(0);

	/**
	 * Returning false means the options menu is not shown; menuWorker is called only for its
	 * result, which is always false.
	 */
	public boolean onCreateOptionsMenu(final Menu menu){
		menuWorker();
		return false;
	}
	
	public static int chosenLevel;
	public final static int gameState_paused = 3;
	public final static int gameState_running = 4;
	
	private static boolean isFontLoaded = false;
	
	/**
	 * Shared state slots; onCreate sets slot 0 to gameState_paused and slot 1 to
	 * contentLoader.contentLoader_notRunning.
	 */
	public static int[] gameStateArray = new int[25]; 
	
	static Vector3 localInertia = new Vector3(0f, 0f, 0f);
    static final float gravity =-19.6f;
    	
	/**
	 * Writes each value followed by '<', so {1.5, 2.0} becomes "1.5<2.0<"; the stringTo* parsers
	 * below read this format back.
	 */
	public String floatArrayToString(float[] arr)
	{
	    StringBuilder sb=new StringBuilder();
	    for(int i=0;i<arr.length;i++)
	    {
	        sb.append(arr[i]);
	        sb.append("<");
	    }
	    return sb.toString();
	}
	
	public String intArrayToString(int[] arr)
	{
	    StringBuilder sb=new StringBuilder();
	    for(int i=0;i<arr.length;i++)
	    {
	        sb.append(arr[i]);
	        sb.append("<");
	    }
	    return sb.toString();
	}
	
	public int[] stringToIntArray(String str)
	{
	    // split drops the trailing empty token, so "1.5<2.0<" yields two tokens and a two-element
	    // array.
	    String[] tokens=str.split("<");
	    int[] arr=new int[tokens.length];
	    for(int i=0;i<arr.length;i++)
	    {
	        arr[i]=Integer.parseInt(tokens[i]);
	    }
	    return arr;
	}
	
	public static float[] stringToFloatArray(String str)
	{
	    String[] tokens=str.split("<");
	    float[] arr=new float[tokens.length];
	    for(int i=0;i<arr.length;i++)
	    {
	        arr[i]=Float.parseFloat(tokens[i]);
	    }
	    return arr;
	}
	
	public boolean menuWorker(){
		return false; 
	}
	
	private Display mDisplay;
	private static SensorManager mSensorManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mDisplay = mWindowManager.getDefaultDisplay();

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		//initialize singletons
		texManager.getInstance(this.getApplicationContext());
		materialManager.getInstance();
		meshManager.getInstance();
		contentLoader.getInstance();
		SoundManager.getInstance(this.getApplicationContext());
		
		// The game starts paused on each creation of the activity.
		gameStateArray[0] = gameState_paused;
		gameStateArray[1] = contentLoader.contentLoader_notRunning;
		
		// The static flag keeps the font to one load per process, even when the activity is
		// recreated.
		if(!isFontLoaded){
			BitmapFont.loadFont(this, "font");
			isFontLoaded = true;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		
		setContentView(R.layout.main);
		view = (GLSurfaceView) findViewById(R.id.glSurface);
		// Passing true asks for a config with a depth buffer.
		view.setEGLConfigChooser(true); 
		view.setRenderer(new OpenGLRenderer(getApplicationContext()));
		view.setOnTouchListener(this);
		
		mc = new mediatorController(this, MyApplicationClass.tracker);
		mc.initInterstitial("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (AdView)findViewById(R.id.ad));
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// logicThread is static, so an existing thread object is kept across activity recreation
		// rather than replaced.
		if (logicThread == null) {
			logicThread = new Thread(
					new BulletResultSimulationCallback(bullet, (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE)), "LogicThread");
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(view!=null)view.onResume();
		// Registered in onResume and unregistered in saveBulletState, so tilt input is only
		// received while the activity is in the foreground.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(view!=null)view.onPause();
		// Saving on every pause means the world state is stored before the process may be killed.
		saveBulletState();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Frees the world; resumeBulletState also calls destroy before it rebuilds one.
		bullet.destroy();
	}
	
	static Thread logicThread;
	static boolean thread_running = false;
	static boolean thread_exit = false;
	 public void saveBulletState(){
     	// With no objects nothing is saved, so the preferences keep whatever was stored last.
     	int obj = bullet.getCountOfObjects();
     	if(obj != 0){
	     	// sync fills 14 floats per object plus a 27-float block; with 3 objects the array
	     	// holds 42 floats, and resumeBulletState recovers the count as length/14.
	     	float[] state = new float[14*obj];
	     	float[] stateStatic = new float[27];
	     	bullet.sync(state, stateStatic);
	     	
			SharedPreferences sharedPreferences = getSharedPreferences(
					getPackageName() + "_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			 editor.putString("state", floatArrayToString(state));
			 editor.putString("stateStat", floatArrayToString(stateStatic));
			 editor.putLong("lasttime", System.currentTimeMillis());
    		editor.commit();
     	}
     	
     	// The accelerometer listener is unregistered here on every pause; onResume registers it
     	// again.
     	mSensorManager.unregisterListener(this);
     }
	 
		/**
		 * Returns the text of the first child of the first descendant element with the given tag,
		 * or "" when the tag is absent or that element has no children.
		 */
		private static String getNodeValueByTagName(Node mainNode, String tagNameOfNode)
		{
			String nodeVal = "";
			if ((((Element)mainNode).getElementsByTagName(tagNameOfNode).getLength() != 0) &&
					(((Element)((Element)mainNode).getElementsByTagName(tagNameOfNode).item(0)).hasChildNodes())){
				nodeVal = ((Element)((Element)mainNode).getElementsByTagName(tagNameOfNode).item(0)).getChildNodes().item(0).getNodeValue();
			}
		    return nodeVal;
		}
		
		/**
		 * Returns the attribute's text, or null when the node has no attributes or lacks this one,
		 * so callers compare against null before parsing.
		 */
		private static String getNodeAttributeByTagName(Node mainNode, String tagNameOfAttr){
			String nodeAttr = null;
		    NamedNodeMap questNodeAttr = mainNode.getAttributes();
		    if (questNodeAttr.getLength() != 0){
		    	Node tmp = questNodeAttr.getNamedItem(tagNameOfAttr);
		    	if (tmp != null)
		    		nodeAttr = tmp.getTextContent();
		   }
		    return nodeAttr;
		}
		
		
	     /**
	      * Rebuilds level levelNum from R.raw.lvl and then restores the saved per-object and
	      * static state; any exception during parsing stops the XML walk, is logged, and the
	      * saved-state step still runs.
	      */
	     public static void resumeBulletState(int levelNum, Context context){
	    	bullet.destroy();	
	    	
	    	// Read inMemory xml data and parse it to revive level
	    	try
	    	{	
	            InputStream inStr =  context.getResources().openRawResource(R.raw.lvl);
	    	    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
	    	    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder(); 
	    	    Document document = documentBuilder.parse(inStr, null); 
	    	         
	    	    //Retrieve all elements with desired(chosen) level tag name
	    	    NodeList templist = document.getElementsByTagName("level"+levelNum);
	    	        
	    	    //create list of elements, child to each level of mainStory
	    	    NodeList nlScenesList = templist.item(0).getChildNodes();
	    	    
	   	    	//Looping for every object in scene
	    	    for (int b = 0; b < (nlScenesList.getLength()); b++)
	    	    {	    
	    	    	MotionState motionState = new MotionState();
	    	        Geometry objGeom = null;
	    	    	int meshToDraw = 0;
	    	        //get parent elements - object
	    	    	Node elementsHS = nlScenesList.item(b);

	    	        //if it is element node then get child nodes (borders/vertex/position)
	    	    	if(elementsHS.getNodeType() == Node.ELEMENT_NODE)
	    	        { 
	    	    		// Each obj element becomes at most one rigid body; an obj without a
	    	    		// gameObjectType attribute throws and ends the walk through the catch
	    	    		// below.
	    	    		if(elementsHS.getNodeName().equals("obj"))
	    	    		{
	    	    			// The physics world is only created when a Track object is read, with
	    	    			// bounds from (-7,-4,-1) to (7,4,5) and gravity along z, before that
	    	    			// object's own body is added.
	    	    			if(getNodeAttributeByTagName(elementsHS, "gameObjectType").equals("Track")){
	    		      			// Attribute values are names of public static fields; reflection
	    		      			// reads the field value, so the mesh name in the XML must match a
	    		      			// MeshHash field exactly.
	    		      			meshManager.get((Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "mesh")).get(null));
	    		      			bullet.createPhysicsWorld(new Vector3(-7, -4, -1), new Vector3(7, 4, 5), 0x4000, new Vector3(0, 0, gravity));
    	    				}
	    	    			
	    	    	        float mass = Float.parseFloat(getNodeAttributeByTagName(elementsHS, "mass"));
	    	    	        // Shape CCS builds a concave shape from the object's mesh, Sphere
	    	    	        // needs a radius and Box needs dimensions; any other shape leaves
	    	    	        // objGeom null, and no body is added.
	    	    	        if(getNodeAttributeByTagName(elementsHS, "shape").equals("CCS"))
    	    	        	{
	      		      			Mesh mesh = meshManager.get((Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "mesh")).get(null));
	      		      			ConcaveShape track = new ConcaveShape(mesh, 1);
	      		      			objGeom = bullet.createGeometry(track, mass, new Vector3(0, 0, 0));	
    	    	        	}
	    	    	        else
	    	    	        if(getNodeAttributeByTagName(elementsHS, "shape").equals("Sphere")){
	    	    	        	float radius = Float.parseFloat(getNodeAttributeByTagName(elementsHS, "radius"));
	    	    	        	SphereShape sphere = new SphereShape(radius, 2);
	    	    	        	objGeom = bullet.createGeometry(sphere, mass, new Vector3(0, 0, 0));	
	    	    	        } else if(getNodeAttributeByTagName(elementsHS, "shape").equals("Box")){
	    	    	        	BoxShape box = new BoxShape(new Vector3(getNodeAttributeByTagName(elementsHS, "dimensions")), 3);
	    	    	        	objGeom = bullet.createGeometry(box,  mass, new Vector3(0, 0, 0));	
	    	    	        }
	    	    	        
	    	    	        // The render scale defaults to (1,1,1) when graphScale is absent.
	    	    	        Vector3 graphScale = null;
	    	    	        if(getNodeAttributeByTagName(elementsHS, "graphScale") != null){
	    	    	        	graphScale = new Vector3(getNodeAttributeByTagName(elementsHS, "graphScale"));
    	    	        	}else {
	    	    	        	graphScale = new Vector3(1f, 1f, 1f);
	    	    	        }
	    	    	        
		    	    	    if(getNodeAttributeByTagName(elementsHS, "pos") != null){
		    	    	        motionState.worldTransform = new Transform(new Vector3(getNodeAttributeByTagName(elementsHS, "pos")));
	    	    	        }
    	    	        	
	    	    	        // Only the rotation part of the transform is replaced, so pos, when
	    	    	        // present, must be applied first as it is here.
	    	    	        if(getNodeAttributeByTagName(elementsHS, "rot") != null){
	    	    	        	motionState.worldTransform.rotation = new Quaternion(getNodeAttributeByTagName(elementsHS, "rot"));
    	    	        	}
	    	    	        
	    	    	        Vector3 additionalData = null;
	    	    	        if(getNodeAttributeByTagName(elementsHS, "additionalData") != null){
	    	    	        	additionalData = new Vector3(getNodeAttributeByTagName(elementsHS, "additionalData")); 
	    	    	        }
	    	    	        
	    	    	        Vector3 additionalData1 = null;
	    	    	        if(getNodeAttributeByTagName(elementsHS, "additionalData1") != null){
	    	    	        	additionalData1 = new Vector3(getNodeAttributeByTagName(elementsHS, "additionalData1")); 
	    	    	        }
	    	    	        
	    	    	        // Default friction is 0.25 when the attribute is missing.
	    	    	        float friction = 0.25f;
	    	    	        if(getNodeAttributeByTagName(elementsHS, "friction") != null){
	    	    	        	friction = Float.parseFloat(getNodeAttributeByTagName(elementsHS, "friction"));
	    	    	        }
	    	    	        
	           	    	   	// meshToDraw is set to the graphMesh id only when that mesh exists and
	           	    	   	// is of type MeshType_Geom; otherwise it stays 0.
	           	    	   	if(getNodeAttributeByTagName(elementsHS, "graphMesh") != null && 
	           	    			meshManager.get((Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "graphMesh")).get(null)) != null){
	           	    			if(getNodeAttributeByTagName(elementsHS, "graphMesh") != null &&
	           	    				meshManager.get((Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "graphMesh")).get(null)).getType() == Mesh.MeshType_Geom) {
	           	    				meshToDraw = (Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "graphMesh")).get(null);
	           	    			}
	   					}else { 
	   							if(getNodeAttributeByTagName(elementsHS, "mesh") != null &&
	   									meshManager.get((Integer) MeshHash.class.getField(getNodeAttributeByTagName(elementsHS, "mesh")).get(null)).getType() == Mesh.MeshType_Geom){
	   								meshToDraw = 0;
	   							}
	    	    			}
						    
	   							// Object type, material and activation state are also resolved by
	   							// field name through reflection, so all three attributes must be
	   							// present and spelled as field names.
	   							int objType = (Integer) GameObjectsTypes.class.getField(getNodeAttributeByTagName(elementsHS, "gameObjectType")).get(null);
	    						int materialIndex = (Integer) MaterialHash.class.getField(getNodeAttributeByTagName(elementsHS, "material")).get(null);
	    			    			int actState = (Integer) ActivationState.class.getField(getNodeAttributeByTagName(elementsHS, "ActivationState")).get(null);
	    		    	if(objGeom != null){
	    		    		bullet.createAndAddRigidBody(objGeom, motionState, 0.1f, 0.1f, friction, actState, objType, meshToDraw, 
	    		    											materialIndex, graphScale, additionalData, additionalData1);
	    		    	}
		    	    }
		    		// Each child element with a pos of the form "x,y,z" adds one waypoint with its
		    		// radius attribute; children without pos are skipped.
		    		if(elementsHS.getNodeName().equals("waypoints")){
		    			NodeList waypoints = elementsHS.getChildNodes();
		    			for (int j = 0; j < waypoints.getLength(); j++){
			    	    	Node hotSpotList = waypoints.item(j);
			    	    	if(hotSpotList.getNodeType() == Node.ELEMENT_NODE){
			    	    		if(getNodeAttributeByTagName(hotSpotList, "pos") != null){
			    	    			String[] waypos = getNodeAttributeByTagName(hotSpotList, "pos").split(",");
			    	    			bullet.addWaypoint(Float.valueOf(waypos[0]), Float.valueOf(waypos[1]), Float.valueOf(waypos[2]),
			    	    								Float.valueOf(getNodeAttributeByTagName(hotSpotList, "radius")));
			    	    		}
			    	    	}
		    			}//end for waypoints
		    		}
	    	    }
	    	    }
	    	    inStr.close(); 
	    	}catch(Throwable t){
	         Log.v("Exception: " , t.toString());
	        }
	    	//read stored in shared preferences
	    	SharedPreferences settings =  context.getSharedPreferences(
	    			context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	     	String state = settings.getString("state", null);
	     	String stateStat = settings.getString("stateStat", null);
	     	
	    	// A missing or empty saved state leaves the level exactly as built from the XML.
	    	if(state != null && !state.isEmpty()){
	     		float[] stateArr = stringToFloatArray(state);
	     		float[] stateArrayStat;
				if(stateStat != null){
					stateArrayStat = stringToFloatArray(stateStat);
				}
				else{
					// With no saved static block, a default 27-float block is built with fixed
					// starting values; slot 10 holds the current time in seconds minus a fixed
					// offset.
					stateArrayStat = new float[27];
					stateArrayStat[0] = 0;
					stateArrayStat[1] = 50;
					stateArrayStat[2] = 30;
					stateArrayStat[3] = 30;
					stateArrayStat[4] = 50;
					stateArrayStat[5] = 0;
					stateArrayStat[6] = 30;				
					stateArrayStat[7] = 0;
					stateArrayStat[8] = 0;
					stateArrayStat[9] = 0;
					
					stateArrayStat[10] = (System.currentTimeMillis()/1000) - 1420070400L;
					
					stateArrayStat[11] = 0;
					stateArrayStat[12] = 0;
					stateArrayStat[13] = 0;
					stateArrayStat[14] = 0;
					stateArrayStat[15] = 0;
					stateArrayStat[16] = 0;
					stateArrayStat[17] = 0;
					stateArrayStat[18] = 0;
					stateArrayStat[19] = 0;
					stateArrayStat[20] = 0;
					stateArrayStat[21] = 0;
					stateArrayStat[22] = 0;
					stateArrayStat[23] = 0;
					stateArrayStat[24] = 0;
					stateArrayStat[25] = 0;
					stateArrayStat[26] = 0;
				}
	     		// The object count is the saved length divided by 14; for example, 70 floats
	     		// restore 5 objects.
	     		bullet.loadSync(stateArr.length/14, stateArr, stateArrayStat);
	     	}

	     }
	
	public static boolean hasAndroidMarketInstalled(Context context){
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy"));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(market, 0);
		if(list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).activityInfo.packageName.startsWith("com.android.vending")){
					return true;
				}
			}
		}
		return false;
	}
	
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	// y is flipped against h, so with h = 800 a touch at y = 100 is passed as 700; returning
    	// true consumes every event.
    	nativehelper.OnTouchNative(event.getX(), h - event.getY(), event.getAction());
		return true;
	}
    
    /**
     * Returns the smallest element, or Integer.MAX_VALUE for an empty array.
     */
    public static int min(int[] x){
    	int min = Integer.MAX_VALUE;
    	for (int i : x) {
			if (i < min)
				min = i;
		}
    	return min;
    }
    
    /**
     * Looks the body up by id and plays the golddrop sound only when it exists and has gameObjType
     * 2.
     */
    public static void calcScore(int rigidBodyID){
           RigidBody rigBody = Bullet.rigidBodies.get(rigidBodyID);
           if (rigBody != null && rigBody.gameObjType == 2){
              SoundManager.playSound("golddrop", 1f, 1f);
        }
    }
    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
    @Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		
		float x = 0f;
		float y = 0f;
		float z = 0f;
		
		// Remaps the raw axes to the current screen rotation by flipping signs; under ROTATION_90
		// x is negated, under ROTATION_180 both x and y are negated, and under ROTATION_270 only y
		// is negated.
		switch (mDisplay.getRotation()) {
		case Surface.ROTATION_0:{
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
		}
			break;
		case Surface.ROTATION_90:{
			x=-event.values[0];
			y=event.values[1];
			z=event.values[2];
			}
			break;
		case Surface.ROTATION_180:{
			x=-event.values[0];
			y=-event.values[1];
			z=event.values[2];
			}
			break;
		case Surface.ROTATION_270:{
			x=event.values[0];
			y=-event.values[1];
			z=event.values[2];
			}
			break;
		}
		
		// x and y are divided by the full 3D magnitude, so each ends up in the range [-1, 1]
		// whatever the strength of gravity.
		float magnitude = (float) fMath.Sqrt(x * x + y * y + z * z);
		x /= magnitude;
		y /= magnitude;
		
		if(bullet != null){
			// The axis with the smaller magnitude is passed on as the steering value: with x = 0.2
			// and y = 0.9 turn gets 0.2, and with x = 0.9 and y = 0.2 turn gets -0.2.
			if (Math.abs(y) > Math.abs(x)) {
				bullet.turn(x);
			} else {
				bullet.turn(-y);
			}
		}
	}

	public static long lastTimePressedHUD = 0L;
}
