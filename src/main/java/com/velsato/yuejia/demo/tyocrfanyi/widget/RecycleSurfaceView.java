/*
 * Plays a looping frame animation by decoding drawable resources one at a time and drawing them
 * onto a transparent SurfaceView from a worker thread. The surface callbacks drive the thread's
 * life: surfaceCreated sets mIsDraw and starts a thread running run(), which calls drawView after
 * every mFrameSpaceTime pause. surfaceDestroyed clears mIsDraw and joins that thread, so drawing
 * stops before the surface goes away. mCurrentIndext is the position in mBitmapResourceIds, which
 * callers can swap through setmBitmapResourceIds.
 */
package com.velsato.yuejia.demo.tyocrfanyi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velsato.yuejia.demo.tyocrfanyi.R;

public class RecycleSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private final SurfaceHolder mHolder;

    /**
     * Holds only the frame being drawn. Each frame is decoded and recycled within one drawView
     * call, so this view keeps at most one frame bitmap in memory.
     */
    private Bitmap mBitmap;
    /***
     * 表示线程的对象
     */
    private Thread mThread;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Pause after each frame, in milliseconds. With the 80 default frames, one pass lasts at least
     * 80 × 20 = 1600 ms, plus decode time.
     */
    private long mFrameSpaceTime = 20;
    private volatile boolean mIsDraw = true;   //定义一个boolean变量，来决定在当前线程中的循环而去绘制
    private int mCurrentIndext = 0;  //要绘制的图片id的坐标

    public int[] mBitmapResourceIds = {R.drawable.loading_00000, R.drawable.loading_00001,
            R.drawable.loading_00002, R.drawable.loading_00003, R.drawable.loading_00004,
            R.drawable.loading_00005, R.drawable.loading_00006, R.drawable.loading_00007,
            R.drawable.loading_00008, R.drawable.loading_00009, R.drawable.loading_00010,
            R.drawable.loading_00011, R.drawable.loading_00012, R.drawable.loading_00013,
            R.drawable.loading_00014, R.drawable.loading_00015, R.drawable.loading_00016,
            R.drawable.loading_00017, R.drawable.loading_00018, R.drawable.loading_00019,
            R.drawable.loading_00020, R.drawable.loading_00021, R.drawable.loading_00022,
            R.drawable.loading_00023, R.drawable.loading_00024, R.drawable.loading_00025,
            R.drawable.loading_00026, R.drawable.loading_00027, R.drawable.loading_00028,
            R.drawable.loading_00029, R.drawable.loading_00030, R.drawable.loading_00031,
            R.drawable.loading_00032, R.drawable.loading_00033, R.drawable.loading_00034,
            R.drawable.loading_00035, R.drawable.loading_00036, R.drawable.loading_00037,
            R.drawable.loading_00038, R.drawable.loading_00039, R.drawable.loading_00040,
            R.drawable.loading_00041, R.drawable.loading_00042, R.drawable.loading_00043,
            R.drawable.loading_00044, R.drawable.loading_00045, R.drawable.loading_00046,
            R.drawable.loading_00047, R.drawable.loading_00048, R.drawable.loading_00049,
            R.drawable.loading_00050, R.drawable.loading_00051, R.drawable.loading_00052,
            R.drawable.loading_00053, R.drawable.loading_00054, R.drawable.loading_00055,
            R.drawable.loading_00056, R.drawable.loading_00057, R.drawable.loading_00058,
            R.drawable.loading_00059, R.drawable.loading_00060, R.drawable.loading_00061,
            R.drawable.loading_00062, R.drawable.loading_00063, R.drawable.loading_00064,
            R.drawable.loading_00065, R.drawable.loading_00066, R.drawable.loading_00067,
            R.drawable.loading_00068, R.drawable.loading_00069, R.drawable.loading_00070,
            R.drawable.loading_00071, R.drawable.loading_00072, R.drawable.loading_00073,
            R.drawable.loading_00074, R.drawable.loading_00075, R.drawable.loading_00076,
            R.drawable.loading_00077, R.drawable.loading_00078, R.drawable.loading_00079};   //存放要绘制的图片的id

    public RecycleSurfaceView(Context context) {
        this(context, null);
    }

    public RecycleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecycleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder = getHolder();  //获取holder
        mHolder.addCallback(this); //添加回调于holder中，Callback是SurfaceView的回调，一般一下三个方法创建用于复写
        // Puts the surface over its window so the animation shows on top of the dialog. The
        // translucent format lets the CLEAR in drawView leave see-through pixels.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {  //当surface被创建后调用
        Log.d(TAG, "surfaceCreated: ");
        // With a null list no thread starts, so nothing is drawn.
        if(mBitmapResourceIds == null) {
            Log.e(TAG, "surfaceCreated: 图片资源为空");
            return;
        }
        // Reset here because surfaceDestroyed set it to false. A new Thread is made each time,
        // since a finished Thread cannot be started again.
        mIsDraw = true;
        mThread = new Thread(this);   //创建线程，用于绘制
        mThread.start();

    }

    /**
     * drawView reads this array on every frame, so a swap takes effect on the next frame without
     * restarting the thread. The current index carries over.
     */
    public void setmBitmapResourceIds(int[] mBitmapResourceIds) {
        this.mBitmapResourceIds = mBitmapResourceIds;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surface的大小被改变之后就会调用该方法
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {  //surface被销毁后调用，使用surfaceview内容已经不再显示
        // 当surface退出时调用该方法
        mIsDraw = false;
        try {
            // Blocks the UI thread until run() leaves its loop, so lockCanvas is not called on a
            // surface that is gone. The wait is at most the rest of one decode and draw plus the
            // 20 ms sleep.
            mThread.join();   //确保线程结束
            Log.d(TAG, "surfaceDestroyed: Thread " + mThread.getState());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        synchronized (mHolder) {
            while (mIsDraw) {
                try {
                    drawView();
                    Thread.sleep(mFrameSpaceTime);  //循环绘制，延时是为了减缓图片的切换，动画更明显
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void drawView() {  //在当前的线程内，将surfaceview作为画布来进行绘制
        Canvas canvas = null;
        Log.i(TAG, "drawView: ");
        canvas = mHolder.lockCanvas();
        try {
            // Clears the previous frame first, because drawBitmap blends, and the transparent
            // parts of the new frame would otherwise show the old one. If lockCanvas returned
            // null, this line throws, the catch logs it and the frame is skipped.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mBitmap = BitmapFactory.decodeResource(getResources(), mBitmapResourceIds[mCurrentIndext]);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            // At the last index this sets -1, then the finally makes it 0. With 80 frames the order
            // is 0..79 on every pass.
            if(mCurrentIndext == mBitmapResourceIds.length  - 1) {
                mCurrentIndext = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when decoding or drawing failed, so a failing frame is skipped instead of
            // being retried on every pass of the loop.
            mCurrentIndext ++;   //完成绘制一张图片之后，进入下一张图片
            if(canvas != null) {    //区域显示在屏幕上并释放canvas给其他线程
                mHolder.unlockCanvasAndPost(canvas);
            }
            // Frees the frame once it is posted, since the surface already holds the drawn pixels
            // and the next frame is decoded afresh.
            recycle(mBitmap);
        }
    }

    private void recycle(Bitmap bitmap) {
        if(bitmap != null) {
            bitmap.recycle();
        }
    }
}
