/*
 * Cycles a sequence of SWT images onto an Imageable target at a fixed interval. A daemon
 * java.util.Timer fires UpdateTask on its own thread. UpdateTask posts a SwapImage to the
 * workbench display through asyncExec, so the target changes only on the UI thread. start and stop
 * add and cancel the repeating task, cancel also ends the timer, and dispose releases the frames.
 */
package com.altevio.ui.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class GifAnimator 
{
    private Image[] images = new Image[0];
    private int currentIndex = 0;
    private Timer timer;
    private Imageable target;
    private Display display;
    
    private long delay;
    private TimerTask task;
    private boolean stopped;
    
    public GifAnimator(URL gif, Label label, long delay) 
    	throws IOException
    {
    	this(gif, new LabelImageable(label), delay);
    }
    
    public GifAnimator(Image[] images, Label label, long delay) 
		throws IOException
    {
    	this(images, new LabelImageable(label), delay);
    }

    public GifAnimator(Image[] images, Imageable image, long delay) 
    	throws IOException
    {
    	init(images, image, delay);
    }
    
    /**
     * Decodes every frame of the GIF with ImageLoader, and the stream is closed before any frame
     * Image is built.
     */
    public GifAnimator(URL gif, Imageable image, long delay) throws IOException
    {
        ImageLoader il = new ImageLoader();
        ImageData[] data;
        try (InputStream in = gif.openStream()) {
            data = il.load(in);
        }
        Image[] frames = new Image[data.length];
        
        for(int i = 0; i < data.length; ++i)
        {
            frames[i] = new Image(display, data[i]);
        }
        
        init(frames, image, delay);
    }
    
    private void init(Image[] images, Imageable image, long delay)
    {
    	display = PlatformUI.getWorkbench().getDisplay();   	
    	this.images = images;
    	this.target = image;
        this.delay = delay;
        // The first frame is shown at once, so images needs at least one element.
        image.setImage(images[0]);
        // The timer is a daemon, so it does not keep the JVM alive.
        this.timer = new Timer(true);
    }
    
    public synchronized void dispose()
    {
        if(images != null)
        {
            for(Image img : images)
            {
                img.dispose();
            }
            images = null;
        }
    }
    
    public void cancel()
    {
        stop();
    	// After the timer is cancelled, a later start throws IllegalStateException when it
    	// schedules.
    	this.timer.cancel();
    }
    
    public void stop()
    {
        if (task != null)
        {
        	// SwapImage runnables already queued on the display still run after the task is
        	// cancelled. The stopped flag makes them return without swapping.
        	stopped = true;
            task.cancel();
            task = null;
        }
    }
    
    public void start()
    {
        stopped = false;
        if (task == null)
        {
            task = new UpdateTask();
            // The first swap comes one delay after start, then one comes every delay milliseconds.
            // A second start while the task exists adds nothing.
            timer.scheduleAtFixedRate(task, delay, delay);
        }
    }
    
    class UpdateTask extends TimerTask 
    {
        /* (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() 
        {
            display.asyncExec(new SwapImage());
        }        
    }
    
    class SwapImage implements Runnable
    {
        public void run()
        {
        	if (stopped) return;
            // The index wraps after the last frame, so with three frames it runs 0, 1, 2, 0.
            if(currentIndex < images.length - 1)
            {
                ++currentIndex;
            }
            else
            {
                currentIndex = 0;
            }
            target.setImage(images[currentIndex]);            
        }
    }
    

    
    static class LabelImageable implements Imageable
    {
    	private Label label;
    	LabelImageable(Label label) { this.label = label; }
    	public void setImage(Image image) 
    	{ 
    		// Frames can still arrive after the label is gone, so a disposed label is skipped.
    		if (!label.isDisposed())
    		{
    		    label.setImage(image);
    		}
    	}
		public Image getNormalImage() { return null; }
    }

}
