package com.jallelix.games.opengl;

import com.jallelix.games.objects.DrawableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Double-buffers draw lists: one queue fills while the renderer holds the other.
 */
public class RenderSystem {

	 private static final int DRAW_QUEUE_COUNT = 2;
	
	/**
	 * Stores the various queues of drawable objects
	 */
    private ArrayList<DrawableObject>[] mRenderQueues = new ArrayList[DRAW_QUEUE_COUNT]; 
    
    /**
     * Comparator used to sort drawable objects based on their priority
     */
    private final DrawablesComparator mComparator = new DrawablesComparator();
    
    
    /**
     * Indicates wich queue to use
     */
    private int mQueueIndex;
    
    /**
     * Constructor
     * @param initialCount initial capacity of each queue
     */
    public RenderSystem(int initialCount) {
    	// allocate the queues
    	for(int i = 0 ; i < DRAW_QUEUE_COUNT ; i++)
    		mRenderQueues[i] = new ArrayList<DrawableObject>(initialCount);
    	

        mQueueIndex = 0;	
		
	}
    
    /**
     * Add the specified drawable object to the current queue. When calling {@link #swap} all the drawable objects added
     * to the current queue will be sorted based on their priority and then passed to the renderer
     * @param obj Object to draw
     * @param useModel currently ignored
     */
	public void scheduleForDraw(DrawableObject obj, boolean useModel){
		mRenderQueues [mQueueIndex].add(obj);
	}
	
	/**
	 * Sort the active queue, send it to the renderer, clear the other queue and make it the active one
	 * @param renderer game renderer
	 * @param prjX camera X value passed to the renderer
	 * @param prjY camera Y value passed to the renderer
	 */ 
	public void swap(GameRenderer renderer, float prjX, float prjY) {
		
		// Sorting happens here rather than on insert, so scheduleForDraw stays a plain append.
		Collections.sort(mRenderQueues[mQueueIndex], mComparator);
		
		renderer.setDrawQueue(mRenderQueues[mQueueIndex], prjX, prjY);
		
		// With two queues this always yields the other queue: index 0 gives 1, index 1 gives 0.
		int nextQueue = (mQueueIndex == 0) ? 1 : mQueueIndex - 1;
		
		// The queue just handed to the renderer is left intact; only the other one, passed on the
		// previous swap, is cleared and reused for the next frame's objects.
		mRenderQueues[nextQueue].clear();
		
		mQueueIndex = (mQueueIndex + 1) % DRAW_QUEUE_COUNT;
	}
	
	public void emptyQueues(GameRenderer renderer) {
		
		// The renderer is detached before clearing so it keeps no reference to a queue that is
		// being emptied.
		renderer.setDrawQueue(null, 0, 0);
		
		for(int i = 0 ; i < DRAW_QUEUE_COUNT ; i++)
    		mRenderQueues[i].clear();
	}
	
	/**
     * Comparator used to sort drawable object by priority
     */
	private static final class DrawablesComparator implements Comparator<DrawableObject>{
		@Override
		public int compare(DrawableObject obj1, DrawableObject obj2) {
			// Lower priority values sort first, so they are drawn before higher ones; the
			// subtraction assumes priorities far enough apart not to overflow int.
			return obj1.mPriority - obj2.mPriority;
		}
    }
    
}
