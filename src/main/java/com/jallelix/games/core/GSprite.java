/*
 * Loads a binary sprite description from a stream and draws it through a SpriteBatcher with OpenGL
 * ES. The stream holds modules (rectangles in a texture), optional module remappings, frames built
 * from modules with offsets and flags, and animations whose steps name frames with times, offsets
 * and flags. Call load first, then setTexture to build one TextureRegion per module, before any
 * paint call. Painting and bounds queries descend animation step, then frame, then module, adding
 * offsets and combining flip and rotate flags by XOR at each level. For font sprites a character
 * map picks a frame per uppercased character, and drawString wraps, measures, anchors and paints
 * text using shared line buffers.
 */
package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.ByteUtils;
import com.jallelix.games.common.Env;
import com.jallelix.games.texture.Texture;
import com.jallelix.games.texture.TextureRegion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Instances keep per-call scratch state (bounds edges, line buffers, the measure-only switch), so
 * calls on one instance must not overlap.
 */
final public class GSprite {
    
    private static final String TAG = "GSPrite";
    
    // Type
    private static final int TYPE_DEFAULT = 0x0;
    /**
     * Read from the header only when its version is above zero; only this value makes load read a
     * character map after the animations.
     */
    private static final int TYPE_FONT = 0x1;
    
    
    // Modules
    private int[] mModulesX;
    /**
     * Together with mModulesX, these are parallel arrays indexed by module id, giving each
     * module's texture x, y, width and height.
     */
    private int[] mModulesY;
    private int[] mModulesW;
    private int[] mModulesH;

    // Modules Mapping
    private HashMap<Integer, Integer> mModulesMappings[];
    /**
     * When non-null, paintModuleIntern swaps each module id found as a key for its value; the
     * bounds methods do not consult it.
     */
    private HashMap<Integer, Integer> mCurrentModuleMapping;
    
    /**
     * Passing this, or any index outside the loaded mappings, to setCurrModuleMaping clears the
     * current mapping.
     */
    public final static int MODULE_MAPPING_NONE = -1;
    
    // Frame Modules
    private int mFmodulesModuleId[][];
    /**
     * With mFmodulesModuleId, these are jagged arrays indexed by frame and then part; each part is
     * a module id with x and y offsets and flags. A frame stored with fewer than one part keeps
     * null rows.
     */
    private int mFmodulesOX[][];
    private int mFmodulesOY[][];
    private int mFmodulesFlags[][];
    /**
     * Holds the frame count read by load; it stays 0 when the stream declares no frames.
     */
    private int mTotalOfFrames = 0;
    
    // Animation Frames
    private int mAFramesId[][];
    /**
     * With mAFramesId, these are jagged arrays indexed by animation and then step; each step names
     * a frame, a time value, an offset and flags.
     */
    private int mAFramesTime[][];
    private int mAFramesOX[][];
    private int mAFramesOY[][];
    private int mAFramesFlags[][];
    private int mTotalOfAnims = 0;
    
    // Texture regions, one per module
    private TextureRegion[] mRegions;
    
    // Flags
    public static final int FLAG_ROT_90  = 0x01;
    /**
     * These flag bits are combined with XOR at each level, so a flip set by both the caller and
     * the data cancels out.
     */
    public static final int FLAG_FLIP_X  = 0x02;
    public static final int FLAG_FLIP_Y  = 0x04;
    
    // HORIZONTAL
    public static final int LEFT         = 0x04;
    /**
     * Anchor bits for drawString are ORed, e.g. RIGHT|BOTTOM; RIGHT is tested before HCENTER and
     * BOTTOM before VCENTER, and LEFT or TOP need no adjustment.
     */
    public static final int RIGHT        = 0x08;
    public static final int HCENTER      = 0x01;
    
    // VERTICAL
    public static final int TOP          = 0x10;
    public static final int BOTTOM       = 0x20;
    public static final int VCENTER      = 0x02;
    public static final int BASELINE     = 0x40;

    // Anchor composite
    public static final int CENTER       = VCENTER|HCENTER;
    public static final int LEFT_TOP     = LEFT|TOP;
    public static final int LEFT_BOTTOM  = LEFT|BOTTOM;
    public static final int LEFT_VCENTER = LEFT|VCENTER;
    public static final int RIGHT_TOP    = RIGHT|TOP;
    public static final int RIGHT_BOTTOM = RIGHT|BOTTOM;
    public static final int RIGHT_VCENTER= RIGHT|VCENTER;
    public static final int HCENTER_TOP  = HCENTER|TOP;
    public static final int HCENTER_BOTTOM = HCENTER|BOTTOM;
    
    // Font Variables
    private static final float LINE_HEIGHT  = 24.0f;
    /**
     * Layout constants in unscaled units: a glyph advances by its first module's width plus
     * CHAR_SPACING, a space by SPACE_WIDTH plus CHAR_SPACING, and lines are LINE_HEIGHT tall with
     * LINE_SPACING between them.
     */
    private static final float CHAR_SPACING  = 1.0f;
    private static final float SPACE_WIDTH  = 6.0f;
    private static final float LINE_SPACING =  2;
    
    private  SpriteBatcher mSpriteBatcher;
    /**
     * Filled by loadCharsMap for font sprites only; text is uppercased before lookup, and a
     * character with no entry makes the Integer unboxing throw, which drawString catches and logs.
     */
    private  HashMap<Character, Integer> mFontCharsMap;
    private Texture mTexture;
    
    // Assorted Variables
    private static final int SPRITE_BATCHER_MAX_SIZE = 200;
    /**
     * Sizes both text buffers; mSizes stores a count in slot 0 followed by two shorts per break.
     */
    private static final int MAX_NUMBER_OF_LINES = 100;
    
    private int mSpriteType = TYPE_DEFAULT;
    /**
     * Scratch bounds that getFrameRect resets and getModuleRect grows; they are only meaningful
     * during a single getFrameRect call.
     */
    private float mRectY2;
    private float mRectX2;
    private float mRectY1;
    private float mRectX1;

    // Text layout buffers
    private short mSizes[];
    /**
     * mSizes receives wrapString's break pairs; mLineW receives each line's measured width for
     * anchoring.
     */
    private float mLineW[];
    
    /**
     * One-shot switch set by setDetermineSizeOnly and cleared at the end of the next drawString
     * that measures without throwing.
     */
    private boolean determineSizeOnly;
    
    /**
     * Results of the most recent drawString measurement, kept whether or not anything was drawn.
     */
    private float mTextW;
    private float mTextH;
    
    /**
     * Allocates only the batcher and text buffers; sprite data comes from load and texture regions
     * from setTexture.
     */
    public GSprite(){
        mSpriteBatcher = new SpriteBatcher(SPRITE_BATCHER_MAX_SIZE);
        mSpriteType = TYPE_DEFAULT;
        
        mSizes = new short[MAX_NUMBER_OF_LINES];
        mLineW = new float[MAX_NUMBER_OF_LINES];
    }
    
    
    /**
     * Modules
     * @param modulesSize
     */
    private void initModules(int modulesSize){
        mModulesX = new int[modulesSize];
        mModulesY = new int[modulesSize];
        mModulesW = new int[modulesSize];
        mModulesH = new int[modulesSize];
    }
    
    private void destroyModules(){
        mModulesX = null;
        mModulesY = null;
        mModulesW = null;
        mModulesH = null;
    }
    
    private void loadModule(InputStream is, int moduleIndex) 
    throws IOException{
        // Reads four ints in the order x, y, width, height; the stream has no delimiters, so this
        // order must match the writer exactly.
        mModulesX[moduleIndex] = ByteUtils.readInt(is);
        mModulesY[moduleIndex] = ByteUtils.readInt(is);
        mModulesW[moduleIndex] = ByteUtils.readInt(is);
        mModulesH[moduleIndex] = ByteUtils.readInt(is);
    }

    public int getModuleWidth(int module) { return mModulesW[module]; }
    public int getModuleHeight(int module) { return mModulesH[module];}
    
    
    /**
     * Mapping
     * @param mappingSize
     */
    @SuppressWarnings("unchecked")
    private void initModulesMapping(int mappingSize){
        mModulesMappings = new HashMap[mappingSize];
    }
    
    private void destroyModulesMapping(){
        mModulesMappings = null;
        mCurrentModuleMapping = null;
    }
    
    private void loadModulesMapping(InputStream is, int mappIndex) 
    throws IOException{
        // Format is a count followed by that many (source, target) int pairs; a repeated source
        // keeps the last target read.
        int mappSize = ByteUtils.readInt(is);
        HashMap<Integer, Integer> mapp = new HashMap<Integer, Integer>(mappSize);
        mModulesMappings[mappIndex] = mapp;

        for(int i = 0; i < mappSize; i++) {
            int source = ByteUtils.readInt(is);
            int target = ByteUtils.readInt(is);
            mapp.put(source, target);
        }
    }

    public void setCurrModuleMaping(int mmaping){
        // Only indices 0 to length - 1 select a mapping; e.g. with two mappings, 2 or -1 clears
        // it. Must be called after load so the mapping array exists.
        if (mmaping > MODULE_MAPPING_NONE && mmaping < mModulesMappings.length)
            mCurrentModuleMapping = mModulesMappings[mmaping];
        else
            mCurrentModuleMapping = null;

    }
    
    
    /**
     * Frames 
     * @param framesSize
     */
    private void initFrames(int framesSize){
        mFmodulesModuleId = new int[framesSize][];
        mFmodulesOX = new int[framesSize][];
        mFmodulesOY = new int[framesSize][];
        mFmodulesFlags = new int[framesSize][];
        mTotalOfFrames = framesSize;
    }
    
    private void destroyFrames(){
        mFmodulesModuleId = null;
        mFmodulesOX = null;
        mFmodulesOY = null;
        mFmodulesFlags = null;
    }
    
    private void loadFrame(InputStream is, int frameIndex) throws IOException{
        // A count below one leaves this frame's rows null and reads no part records for it, so
        // only frames with at least one part can be painted or measured.
        int framesModulesSize = ByteUtils.readInt(is);
        
        if (framesModulesSize < 1)
            return;
        
        initFrameModules(frameIndex, framesModulesSize); 
                
        for (int i = 0; i < framesModulesSize; i++){
            loadFrameModule(is, frameIndex, i);            
        }
    }
    
    public int getTotalOfFrames() {return mTotalOfFrames; }
    
    
    /**
     * Frames Modules
     * @param frameModulesSizes
     */
    private void initFrameModules(int frameIndex, int frameModulesSizes){
        mFmodulesModuleId[frameIndex] = new int[frameModulesSizes];
        mFmodulesOX[frameIndex] = new int[frameModulesSizes];
        mFmodulesOY[frameIndex] = new int[frameModulesSizes];
        mFmodulesFlags[frameIndex] = new int[frameModulesSizes];
    }
    
    private void loadFrameModule(InputStream is, int frameIndex, int index) 
    throws IOException{
        // Part record order is module id, x offset, y offset, flags.
        mFmodulesModuleId[frameIndex][index] = ByteUtils.readInt(is);
        mFmodulesOX[frameIndex][index] = ByteUtils.readInt(is);
        mFmodulesOY[frameIndex][index] = ByteUtils.readInt(is);
        mFmodulesFlags[frameIndex][index] = ByteUtils.readInt(is);
    }
    
    
    /**
     * Animations
     * @param animsSize
     */
    private void initAnims(int animsSize){
        mAFramesId = new int[animsSize][];
        mAFramesTime = new int[animsSize][];
        mAFramesOX = new int[animsSize][];
        mAFramesOY = new int[animsSize][];
        mAFramesFlags = new int[animsSize][];
        
        mTotalOfAnims = animsSize;
    }
    
    private void destroyAnims(){
        mAFramesId = null;
        mAFramesTime = null;
        mAFramesOX = null;
        mAFramesOY = null;
        mAFramesFlags = null;
        
        mTotalOfAnims = 0;
    }
    
    private void loadAnims(InputStream is, int aframeIndex) throws IOException{
        // Same rule as loadFrame: a step count below one leaves this animation's rows null and
        // reads nothing more for it.
        int aFramesSize = ByteUtils.readInt(is);
        
        if (aFramesSize < 1)
            return;
        
        initAFrames(aframeIndex, aFramesSize); 
                
        for (int i = 0; i < aFramesSize; i++){
            loadAFrames(is, aframeIndex, i);            
        }
    }

    public int getTotalOfAnims() {return mTotalOfAnims; }
    public int getTotalOfAFrames(int animIndex){return mAFramesId[animIndex].length;}
    
    /**
     * Returns the stored time value unchanged; the caller decides its unit and when to advance to
     * the next step.
     */
    public int getAFrameTime(int animIndex, int frameIndex){
        return mAFramesTime[animIndex][frameIndex];
    }

    
    /**
     *  AFrames
     * @param aFrameSizes
     */
    private void initAFrames(int animsIndex, int aFrameSizes){
        mAFramesId[animsIndex] = new int[aFrameSizes];
        mAFramesTime[animsIndex] = new int[aFrameSizes];
        mAFramesOX[animsIndex] = new int[aFrameSizes];
        mAFramesOY[animsIndex] = new int[aFrameSizes];
        mAFramesFlags[animsIndex] = new int[aFrameSizes];
    }

    private void loadAFrames(InputStream is, int animIndex, int index) 
    throws IOException{
        // Step record order is frame id, time, x offset, y offset, flags.
        mAFramesId[animIndex][index] = ByteUtils.readInt(is);
        mAFramesTime[animIndex][index] = ByteUtils.readInt(is);
        mAFramesOX[animIndex][index] = ByteUtils.readInt(is);
        mAFramesOY[animIndex][index] = ByteUtils.readInt(is);
        mAFramesFlags[animIndex][index] = ByteUtils.readInt(is);
    }
    
    /**
     * Must follow load, since regions are built from the module arrays.
     */
    public void setTexture(Texture texture){
        this.mTexture = texture;
        loadTextureRegions();
    }

    
    private void loadTextureRegions(){
        // One region per module index, so mRegions[moduleId] lines up with the module arrays.
        mRegions = new TextureRegion[mModulesX.length];
        
        for (int i = 0, length = mModulesX.length; i < length; i++){
            mRegions[i] = new TextureRegion(mTexture, mModulesX[i], 
                    mModulesY[i], mModulesW[i], mModulesH[i]);
        }
    }
    
    private void destroyTextureRegions(){
        for(TextureRegion region: mRegions)
            region.destroy();
        
        mRegions = null;
    }
    
    
    /**
     * ACTUAL Drawing METHODS
     */
    
    // Draws the given rectangle using the first module's region
    public void paintDebugRect(GL10 gl, Rect2 rect){
        // Each public paint call opens and closes its own batch, so setTexture must have run
        // first.
        mSpriteBatcher.beginBatch(gl, mTexture);
        mSpriteBatcher.drawSprite(rect.x, rect.y, rect.width, rect.height, mRegions[0]);
        mSpriteBatcher.endBatch(gl);
    }
    
    /**
     * Draws one animation step at (x, y); sx and sy scale positions and sizes only at the module
     * level, and flags apply on top of the step's own flags.
     */
    public void paintAFrame(GL10 gl, int anim, int index, float x, float y, 
            float sx, float sy, int flags){

        mSpriteBatcher.beginBatch(gl, mTexture);
        paintAFrameIntern(gl, anim, index, x, y, sx, sy, flags);
        mSpriteBatcher.endBatch(gl);
    }
    
    private void paintAFrameIntern(GL10 gl, int anim, int index, float x, float y, 
            float sx, float sy, int flags){
        
        final int frameIndex = mAFramesId[anim][index];
        // Step offsets are mirrored by the caller's flips: with x = 100 and an x offset of 10, the
        // frame goes to 110, or 90 under FLAG_FLIP_X; the y offset is subtracted normally and
        // added when flipped.
        final float ox = (flags & FLAG_FLIP_X) != 0 ? 
                x - mAFramesOX[anim][index] : 
                    x + mAFramesOX[anim][index];
                
        final float oy = (flags & FLAG_FLIP_Y) != 0 ? 
                y + mAFramesOY[anim][index] : 
                    y - mAFramesOY[anim][index];
                
        // XOR happens after the offsets, so the caller's flags alone choose the offset direction
        // while the combined flags pass down to the frame.
        flags ^= mAFramesFlags[anim][index];
        
        paintFrameIntern(gl, frameIndex, ox, oy, sx, sy, flags);
    }
    
    public void paintFrame(GL10 gl, int index, float x, float y, 
            float sx, float sy, int flags){
        
        mSpriteBatcher.beginBatch(gl, mTexture);
        paintFrameIntern(gl, index, x, y, sx, sy, flags);
        mSpriteBatcher.endBatch(gl);
    }
    
    private void paintFrameIntern(GL10 gl, int index, float x, float y, 
            float sx, float sy, int flags){
        
        // Parts are drawn in stored order, each placed relative to (x, y) with its own offset.
        final int[] modulesId = mFmodulesModuleId[index];
        
        for (int i = 0, s = modulesId.length; i < s; i++){
            final int moduleId = modulesId[i];
            
            float modX = x;
            float modY = y;
            
            // Under FLAG_FLIP_X the part is mirrored about x by negating its offset and
            // subtracting its width; e.g. x = 100, offset 10, width 20 gives 70 (covering 70 to
            // 90) instead of 110.
            if ((flags & FLAG_FLIP_X) != 0) {
                modX -= mFmodulesOX[index][i];
                modX -= mModulesW[moduleId];
            } else {
                modX += mFmodulesOX[index][i];
            }
            
            // Y offsets are subtracted normally; when flipped, offset and height are both added,
            // e.g. y = 100, offset 5, height 8 gives 95 normally and 113 flipped.
            if ((flags & FLAG_FLIP_Y) != 0) {
                modY += mFmodulesOY[index][i];
                modY += mModulesH[moduleId];
            } else {
                modY -= mFmodulesOY[index][i]; 
            }
            
            // A part stored as flipped shows unflipped when the whole frame is flipped, since the
            // two bits cancel under XOR.
            final int mflags = flags ^ mFmodulesFlags[index][i];
            paintModuleIntern(gl, moduleId, modX, modY, sx, sy, mflags);
        }
    }
    
    private void paintModuleIntern(GL10 gl, int moduleId, float x, float y, 
            float sx, float sy, int flags){
        
        // Only the size and region follow the remapped id; the position was already computed in
        // paintFrameIntern from the unmapped module's width.
        if (mCurrentModuleMapping != null){
            // Apply the current module remapping, if any
            final Integer mid = mCurrentModuleMapping.get(moduleId);
            moduleId = mid != null ? mid : moduleId;
        }
                    
        final float w = mModulesW[moduleId];
        final float h = mModulesH[moduleId];
        
        final boolean flipX = (flags & FLAG_FLIP_X) != 0;
        final boolean flipY = (flags & FLAG_FLIP_Y) != 0;
        
        // Rotation is a fixed 90 degrees whenever the bit survives the XOR chain; two levels that
        // both set it cancel.
        final float angle = (flags & FLAG_ROT_90) != 0 ? 90f : 0f;
        
        // Scaling multiplies position and size together, e.g. sx = 2 turns x = 70, w = 20 into 140
        // and 40, so module spacing scales with the modules.
        mSpriteBatcher.drawSprite(sx * x, sy * y, 
                sx * w, sy * h, 
                angle, flipX, flipY, 
                mRegions[moduleId]);

    }
    
    public void getMaxRectangleForAnimation(Rect2 dest, int anim, int flags){
        // dest is reset, then the bounds of each step, placed at (0, 0) with the given flags, are
        // unioned into it; a new Rect2 is allocated per call.
        dest.reset();
        
        Rect2 frameRect = new Rect2(0,0,0,0);
        int length = getTotalOfAFrames(anim);
        
        for (int currFrame = 0; currFrame < length; currFrame++){
            getAFrameRect(frameRect, anim, currFrame, 0, 0, flags);
            Rect2.union(dest, frameRect, dest);
        }
    
    }
    
    public void getAFrameRect(Rect2 dest, int anim, int index, float x, float y, 
            int flags){

        // Here x and y follow the same sign pattern: the offset is added normally and subtracted
        // under the matching flip.
        float frameX = (flags & FLAG_FLIP_X) != 0 ? 
                x - mAFramesOX[anim][index] : x + mAFramesOX[anim][index];
                
        float frameY = (flags & FLAG_FLIP_Y) != 0 ? 
                y - mAFramesOY[anim][index] : y + mAFramesOY[anim][index];
          
        int frameFlags = flags ^ mAFramesFlags[anim][index];
                
        getFrameRect(dest, mAFramesId[anim][index], frameX, frameY, frameFlags);
    }
    
    public void getFrameRect(Rect2 dest, int index, float x, float y, int flags){
        // Each part's box is computed relative to the frame origin, the shared edges are grown,
        // and the shift by (x, y) is applied once at the end; sizes come from unmapped module ids.
        final int[] modulesId = mFmodulesModuleId[index];
        
        // Edges start inverted so the first part sets all four; e.g. parts (0, 0, 10, 10) and (5,
        // -3, 4, 4) end at x1 = 0, y1 = -3, x2 = 10, y2 = 10.
        mRectX1 = Float.MAX_VALUE;
        mRectY1 = Float.MAX_VALUE;
        mRectX2 = -Float.MAX_VALUE;
        mRectY2 = -Float.MAX_VALUE;
        
        for (int i = 0, s = modulesId.length; i < s; i++){
            final int moduleId = modulesId[i];
            
            float modX = 0;
            float modY = 0;
            float angle = 0;
            
            float w = mModulesW[moduleId];
            float h = mModulesH[moduleId];
            
            if ((flags & FLAG_FLIP_X) != 0) {
                modX -= mFmodulesOX[index][i];
                modX -= mModulesW[moduleId];
            } else {
                modX += mFmodulesOX[index][i];
            }
            
            if ((flags & FLAG_FLIP_Y) != 0) {
                modY -= mFmodulesOY[index][i];
                modY -= mModulesH[moduleId];
            } else {
                modY += mFmodulesOY[index][i]; 
            }
            
            if ((flags & FLAG_ROT_90) != 0){
                angle = 90;
            }
            

            getModuleRect(dest, modX, modY, w, h, angle);
        }
        
        // Width and height are the edge differences and only the minima are shifted, so the
        // example above becomes (x, y - 3, 10, 13).
        dest.setRect(mRectX1 + x, mRectY1 + y, mRectX2 - mRectX1, 
                mRectY2 - mRectY1);
    }
    
    
    
    /**
     * Expands the shared edges to cover the box from (x, y) to (x + w, y + h).
     */
    private void getModuleRect(Rect2 dest, float x, float y, float w, float h, 
            float angle){
        
        if (x < mRectX1)
            mRectX1 = x;
        
        if (y < mRectY1)
            mRectY1 = y;
        
        if (x + w > mRectX2)
            mRectX2 = x + w;
        
        if (y + h > mRectY2)
            mRectY2 = y + h;
    }
    
    
    /** 
     * Load
     */
    
    /**
     * Loading Function 
     * @param is
     * @throws IOException
     */
    
    private void loadHeader(InputStream is) throws IOException{
        // Version 0 means no type field follows and the type keeps its current value; any positive
        // version reads one int as the type.
        int headerVer = ByteUtils.readInt(is);
        
        if (headerVer > 0){
            mSpriteType = ByteUtils.readInt(is);
        }
    }
    
    /**
     * Stream layout: header, module count and records, mapping count and maps, frame count and
     * frames, animation count and animations, then the character map for fonts. Every field is one
     * int from ByteUtils.readInt, so a miscount shifts every later field.
     */
    public void load(InputStream is) throws IOException{
        loadHeader(is);
        
        int modulesSize = ByteUtils.readInt(is);
        GLib.Assert(modulesSize < 1, TAG + ": modulesSize = " + modulesSize);
        
        initModules(modulesSize);

        for (int i = 0; i < modulesSize; i++) 
            loadModule(is, i);
        
        // Mappings
        int mappingSize = ByteUtils.readInt(is);

        // The mapping array is allocated even for a count of zero, so setCurrModuleMaping has an
        // array to bound-check after load; a negative count makes the allocation throw.
        initModulesMapping(mappingSize);

        for (int i = 0; i < mappingSize; i++)
            loadModulesMapping(is, i);
        
        // Frames
        int framesSize = ByteUtils.readInt(is);
        
        // A count of zero or less leaves the frame arrays null and reads no frame records.
        if (framesSize > 0){
            initFrames(framesSize);

            for (int i = 0; i < framesSize; i++) 
                loadFrame(is, i);
        }
        
        // Anims
        int animsSize = ByteUtils.readInt(is);
        
        // A count of zero or less leaves the animation arrays null and mTotalOfAnims unchanged.
        if (animsSize > 0){
            initAnims(animsSize);

            for (int i = 0; i < animsSize; i++) 
                loadAnims(is, i);
        }
        
        
        if (mSpriteType == TYPE_FONT){
            loadCharsMap(is);
        }
        
        // print Info
        debug();
    }

    /**
     * Also destroys the texture regions, so setTexture must have run; afterwards load and
     * setTexture are needed again before any use.
     */
    public void destroy(){
        destroyModules();
        destroyModulesMapping();
        destroyFrames();
        destroyAnims();
        destroyTextureRegions();
    }
    
    /**
     * Prints the loaded counts to standard output on every load, treating null frame or animation
     * arrays as 0.
     */
    private void debug(){
        System.out.println("------------------------------------------------------");
        System.out.println("SpriteLoaded");
        System.out.println("Modules: " + mModulesX.length);
        System.out.println("Frames: " + (mFmodulesModuleId != null ? mFmodulesModuleId.length : 0));
        System.out.println("Animations: " + (mAFramesId != null ? mAFramesId.length : 0));
        System.out.println("------------------------------------------------------");
    }
    
    private void loadCharsMap(InputStream is) throws IOException{
        mFontCharsMap = new HashMap<Character, Integer>();
        // Format is a count followed by (character code, frame id) pairs; each int code is
        // narrowed to a char, keeping its low 16 bits.
        int size = ByteUtils.readInt(is);
        
        for (int i = 0; i != size; i++){
            char c = (char)ByteUtils.readInt(is);
            int fId = ByteUtils.readInt(is);
            mFontCharsMap.put(c, fId);
        }
    }

    ///////////////
    //// /// Draw TExT ///////
    /////////////////////////////
    public final void drawString(GL10 gl, String s, float x, float y, 
            float sx, float sy, int anchor){
        
        // Wraps at the screen width from Env and allows up to the buffer limit of lines.
        drawString(gl, s, Env.scrWidth, x, y, sx, sy, anchor, MAX_NUMBER_OF_LINES);
    
    }
    
    public final void drawString(GL10 gl, String s, float width, float x, float y, 
            float sx, float sy, int anchor){
        
        drawString(gl, s, width, x, y, sx, sy, anchor, MAX_NUMBER_OF_LINES);
    }
    
    public final void setDetermineSizeOnly(){
        determineSizeOnly = true;
    }
    
    public final float getTextWidth(){
        return mTextW;
    }
    
    public final float getTextHeight(){
        return mTextH;
    }
    

    
    /**
     * Uppercases and wraps the text, measures every line into mLineW and the whole box into mTextW
     * and mTextH, then, unless measuring only, anchors and paints each glyph's frame. Any
     * exception is caught and logged with the last character read.
     */
    private final void drawString(GL10 gl, String s, float width, float x, float y, 
            float sx, float sy, int anchor, int maxNumberOfLines){
        
        char c = ' ';
        
        try {
        
            // In measuring mode no batch is begun, so gl may be unused. mTextW and mTextH still
            // get updated.
            if (!determineSizeOnly)
                mSpriteBatcher.beginBatch(gl, mTexture);
            
            // Uppercasing before wrapping means wrapString and the glyph lookups see the same
            // characters.
            s = splitStringInLines(s.toUpperCase(), width, maxNumberOfLines);
            
            int line = 0;
            int frameID;
            
            mLineW[line] = 0;
            mTextW = 0;
            
            final int len = s.length();
            final int lineEnd = '\n';
            
            // Measure the width of every line
            for(int i = 0; i < len; i++){

                c = s.charAt(i);
                
                // A break is either a real newline or the two characters backslash and N, as a
                // written \n reads after uppercasing; the ++i consumes the N.
                if(c == ' ') {
                    mLineW[line] += SPACE_WIDTH + CHAR_SPACING;
                } else if((c == lineEnd && line < MAX_NUMBER_OF_LINES) ||
                        (c == '\\' && s.charAt(++i) == 'N')) {
                    
                    // Every glyph and space adds a trailing CHAR_SPACING, so one is removed when a
                    // line closes; e.g. glyphs 5 and 7 wide give 5 + 1 + 7 + 1 - 1 = 13.
                    mLineW[line] -= CHAR_SPACING;
                    if(mLineW[line] > mTextW)
                        mTextW = mLineW[line];
                    // Once a line passes index 99, mLineW throws and the catch logs it. The check
                    // "line < MAX_NUMBER_OF_LINES" does not stop a newline at line 99.
                    mLineW[++line] = 0;
                } else if(c != '\0' && c != 1) {
                    // Characters 0 and 1 add no width here; a glyph's advance is the width of its
                    // frame's first module, not the frame's full bounds.
                    frameID = mFontCharsMap.get(c);
                    mLineW[line] += mModulesW[mFmodulesModuleId[frameID][0]] + CHAR_SPACING;
                }
            }
            
            mLineW[line] -= CHAR_SPACING;
            if(mLineW[line] > mTextW) {
                mTextW = mLineW[line];
            }
            
            // Here line is the last line index, e.g. three lines give 3 * 24 + 2 * 2 = 76.
            mTextH = ((line + 1) * LINE_HEIGHT) + (line * LINE_SPACING);

            
            if (!determineSizeOnly){
                
                // Set Anchor
                y -= (line * LINE_SPACING) / 2;  /* vertical spacing between lines */
                line = 0;
                
                // BOTTOM and VCENTER raise the start by the full or half text height, and each
                // later line lowers y by LINE_HEIGHT + LINE_SPACING; e.g. three lines with
                // VCENTER: y first drops 2, then rises 38.
                if((anchor & BOTTOM) != 0) {
                    y += mTextH;  
                } else if((anchor & VCENTER) != 0) {
                    y += mTextH / 2;  
                }
                
                float px = x;
                boolean divide = true;

                
                // Paint Stuff
                for(int i = 0; i < len; i++){
                    c = s.charAt(i);

                    if(divide) {
                        // At each line start px resets to x and moves back by the line's full or
                        // half measured width for RIGHT or HCENTER, e.g. width 40 and x = 100 with
                        // HCENTER start at 80.
                        px = x;
                        
                        if((anchor & RIGHT) != 0)  {
                            px -= mLineW[line];
                        } else if((anchor & HCENTER) != 0) {
                            px -= mLineW[line] / 2.0f;
                        }
                        
                        divide = false;
                    }
                    
                    if(c == ' ') {
                        px += SPACE_WIDTH + CHAR_SPACING;
                    } else if((c == lineEnd && line < MAX_NUMBER_OF_LINES) ||
                            (c == '\\' && s.charAt(++i) == 'N')) {
                        
                        y -= (LINE_HEIGHT + LINE_SPACING);
                        line++;
                        divide = true;
                    } else {
                        // The batch is already open, so the internal painter is used directly with
                        // no flags, advancing by the same width that was measured.
                        frameID = mFontCharsMap.get(c);
                        paintFrameIntern(gl, frameID, px, y, sx, sy, 0);
                        px += mModulesW[mFmodulesModuleId[frameID][0]] + CHAR_SPACING;
                    }
                }   
                
                mSpriteBatcher.endBatch(gl);
            } else {
                // Measuring mode skips ending a batch it never began and clears the switch so the
                // next call draws.
                determineSizeOnly = false;
            }
            
        } catch(Exception e){
            GLib.Error(TAG, "Exception drawing char: [" + c + "]", e);
        }
    }
    
    
    /**
     * Turns the characters at wrapString's break positions into newlines, up to maxNumberOfLines
     * breaks; when that limit is reached the text is cut at the last inserted break.
     */
    private String splitStringInLines(String s, float lineWidth, int maxNumberOfLines){
        
        int wpos;
        short[] ret;
        
        int lastEnter = 0;
        int numberOfLines = 0;

        ret = wrapString(s, lineWidth, 0);
        char[] txt = s.toCharArray();

        // Pairs start at index 1, so break i's position is at 2i + 1, e.g. ret[1] then ret[3]; the
        // - 1 leaves out the final end-of-text pair.
        for (int i = 0; i < ret[0] - 1 && numberOfLines < maxNumberOfLines; i++)
        {   
            wpos = ret[(i << 1) + 1];
            
            // Positions at or past the end, such as the end-of-text entry, insert nothing.
            if (wpos >= 0 && wpos < txt.length){
                txt[wpos] = '\n';
                lastEnter = wpos;
                numberOfLines++;
            }
        }
        
        
        String stringRet;

        if (numberOfLines >= maxNumberOfLines){
            stringRet = new String(txt, 0, lastEnter);
        } else {
            stringRet = new String(txt);
        } 
        
        // '|' === '\b'
        stringRet = stringRet.replace('|', '\b');
            
        
        return stringRet;
    }
    
    /**
     * Scans the text with the same widths as drawString and records break pairs (position, width
     * so far) into the shared mSizes buffer: at each newline, at the last space or '|' once the
     * width passes lineWidth, and at the end.
     */
    private short[] wrapString(String s, float lineWidth, int font){

        int cnt = 1;
        int strLen = s.length();
        short lastSpacePos = -1;
        
        char c;
        
        short lineSize = 0, lineSizeToSpace = 0;
        int frameID;
        
        for(int i = 0; i < strLen; i++) {
            c = s.charAt(i);
            
            // A '|' marks a break point with no width, while a space adds its width before being
            // marked.
            if(c == ' ' || c == '|'){
                if (c != '|') lineSize += SPACE_WIDTH + CHAR_SPACING;
                
                lastSpacePos = (short)i;
                lineSizeToSpace = lineSize;
            }
            else if(c == '\n'){
                // Each break writes two shorts: the position, then the width up to it. Positions
                // and widths above 32767 wrap when cast. More than about 49 breaks overrun the
                // 100-slot mSizes buffer.
                mSizes[cnt++] = (short)i;
                mSizes[cnt++] = lineSize;
                lineSize = 0; lineSizeToSpace = 0;
                lastSpacePos = -1;
            } else {
                frameID = mFontCharsMap.get(c);
                lineSize += mModulesW[mFmodulesModuleId[frameID][0]] + CHAR_SPACING;
            }

            // Overflow breaks only at a remembered space after position 0, so a word wider than
            // lineWidth with no earlier space stays on its line. E.g. lineWidth 50, last space at
            // width 30, line at 56: a break is stored with 30 and 26 carries over.
            if(lineSize > lineWidth){
                if (lastSpacePos > 0){
                    mSizes[cnt++] = lastSpacePos;
                    mSizes[cnt++] = lineSizeToSpace;
                    lineSize -= lineSizeToSpace;
                    lastSpacePos = -1;
                }
            }
        }
        
        // The trailing segment is recorded at strLen, which splitStringInLines treats as out of
        // range.
        if(lineSize != 0){
            mSizes[cnt++] = (short)strLen;
            mSizes[cnt++] = lineSize;
        }
        
        // Slot 0 becomes the number of pairs, e.g. cnt = 7 after three pairs gives 3.
        mSizes[0] = (short)(cnt >> 1);
        
        return mSizes;
    }
}
