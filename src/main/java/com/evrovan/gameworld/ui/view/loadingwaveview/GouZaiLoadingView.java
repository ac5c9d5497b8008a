/*
 * Drives a wave progress indicator and a status label through a fixed series of loading stages,
 * all timed by delayed messages to one handler. The public calls only queue messages. MyHandler
 * applies those messages on the handler's thread. A status message jumps progress to the stage's
 * start value through changeStatus. A chain of self-rescheduling progress messages then raises it
 * one percent per tick inside that stage's band. progress and current_status are the shared state,
 * and stages must arrive in rising order because lower ones are ignored.
 */
package com.evrovan.gameworld.ui.view.loadingwaveview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivio.zai.live.R;

import java.lang.ref.WeakReference;

public class GouZaiLoadingView extends RelativeLayout {


    private static final String tag = "loading";
    private WaveView waveView;
    private TextView loadingProgressPercent;
    private TextView loadingStatusText;



    /**
     * Percent shown, from 0 to 100. changeStatus sets it to each stage's start value, and progress
     * messages raise it one step at a time within that stage's band.
     */
    private int progress = 0; //当前进度
    /**
     * Highest stage applied so far. A status message takes effect only if its stage is greater, so
     * repeats and late messages for earlier stages are dropped. Only HANDLE_HIDE resets it, to
     * LOADING_STATUS_ILLEGAL.
     */
    private int current_status = -1; //当前状态

    private static final int LOADING_STATUS_ILLEGAL = -1;
    /**
     * Tag for the refresh ramp started by HANDLE_FEFRESH. It travels only on progress messages,
     * never on status messages.
     */
    private static final int LOADING_STATUS_RFRESH = -2;

    /**pv过来开始loading阶段**/
    private static final int LOADING_STATUS_0 = 0;

    /**开始检测后第一阶段**/
    private static final int LOADING_STATUS_1 = 1;

    /**检测结束，开始加载播放器**/
    private static final int LOADING_STATUS_2 = 2;

    /**加载播放器第一阶段**/
    private static final int LOADING_STATUS_3 = 3;

    /**加载播放器第二阶段**/
    private static final int LOADING_STATUS_4 = 4;

    /**加载播放器第三阶段**/
    private static final int LOADING_STATUS_5 = 5;

    /**加载播放器结束**/
    private static final int LOADING_STATUS_6 = 6;


    /**播放器加载阶段全部加载完成**/
    private static final int LOADING_STATUS_7 = 7;


    /**
     * Message kinds go in Message.what, and the stage goes in arg1.
     */
    private static final int HANDLE_CHANGE_PROGRESS = 0;
    private static final int HANDLE_CHANGE_STATUS = 1;
    private static final int HANDLE_HIDE = 2;
    private static final int HANDLE_FEFRESH = 3;


    private static final long PLAYER_EXPIRE_TIME = 20000; //20s
    private static final long PLAYER_LOAD_TIME = 3000;

    private static final long DETECT_EXPIRE_TIME = 20000; //20s
    private static final long DETECT_LOAD_TIME = 2000;


    /**
     * Per view: created in init, and it delivers messages to the view it was created with.
     */
    private Handler handler;



    /**
     * Called when progress in the last stage climbs to 99%.
     */
    public interface LoadingStatusChangeListener{
        void onLoadingTimeOut();
    }

    private LoadingStatusChangeListener loadingStatusChangeListener;


    public GouZaiLoadingView(Context context) {
        super(context);
        init(context);
    }

    public GouZaiLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GouZaiLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The handler must be assigned before showFromStart runs, because sendMsg drops messages while
     * handler is null.
     */
    private void init(Context context){
        View.inflate(context, R.layout.player_gouzailoading_layout,this);
        waveView = (WaveView) findViewById(R.id.wave_view);
        loadingProgressPercent = (TextView) findViewById(R.id.loading_progress_percent);
        loadingStatusText = (TextView) findViewById(R.id.loading_status_text);
        // The implicit super() binds this Handler to the Looper of the thread running the
        // constructor, so every message and view update below runs on that thread.
        handler = new GouZaiLoadingView.MyHandler(this);
        showFromStart();

    }

    /**
     * Hiding is queued, not immediate: it happens when the handler reaches this message, after any
     * messages already due.
     */
    public void hide(){
        sendMsg(HANDLE_HIDE,LOADING_STATUS_ILLEGAL,0);
    }



    /**
     * Schedules stages 2 to 6 over three seconds. Traced: stage 2 sets 50% and ticks every 100 ms
     * to 54%, stage 3 at 500 ms sets 55% and reaches 59%, stage 4 at 1000 ms sets 60% and climbs
     * toward 69%, stage 5 at 2000 ms sets 70%, and stage 6 at 3000 ms sets 80%.
     */
    public void detectOk(){

        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_2,0);
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_3,500);
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_4,1000);
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_5,2000);
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_6,3000);

    }



    /**
     * Stage 7 shows 100% and starts no ticking, since no progress branch matches it. The hide 500
     * ms later resets progress and current_status and clears queued messages.
     */
    public void videoPrepared(){
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_7,0);
        sendMsg(HANDLE_HIDE,LOADING_STATUS_ILLEGAL,500);
    }

    /**刚开始loading**/
    public void showFromStart(){
        // changeStatus for stage 0 sends its own progress message, and the one queued at 40 ms
        // starts a second chain, so two 40 ms chains raise stage 0 toward 24%. Stage 1 at 1000 ms
        // jumps to 25% and ticks to 49%, and the stage-0 chains end on their next tick because
        // progress is then above 24.
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_0,0);
        sendMsg(HANDLE_CHANGE_PROGRESS, LOADING_STATUS_0, 40);
        sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_1,1000);
    }

    /**刷新视频重新loading**/
    public void showFromDetectOk(){

       // Only progress is reset, not current_status, so each stage below takes effect only if
       // current_status is under it, as after a hide. The refresh message ramps 0% to 49% in 10 ms
       // steps, about 490 ms, just before stage 2 sets 50% at 500 ms.
       progress = 0;
       sendMsg(HANDLE_FEFRESH,LOADING_STATUS_ILLEGAL,0);
       sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_2,500);
       sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_3,1000);
       sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_4,1500);
       sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_5,2500);
       sendMsg(HANDLE_CHANGE_STATUS,LOADING_STATUS_6,3500);


    }







    /**
     * Static, with a weak reference, so delayed messages still in the queue do not keep the view
     * reachable. If the view has been collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<GouZaiLoadingView> gouZaiLoadingViewWeakReference;
        public MyHandler(GouZaiLoadingView gouZaiLoadingView) {
            gouZaiLoadingViewWeakReference = new WeakReference<GouZaiLoadingView>(gouZaiLoadingView);
        }


        @Override
        public void handleMessage(Message msg) {
            GouZaiLoadingView gouZaiLoadingView  = gouZaiLoadingViewWeakReference.get();
            if(gouZaiLoadingView != null){
                int handlerMsg  = msg.what; //当前被触发的handler
                int status = msg.arg1;  //loading的状态
                switch (handlerMsg){
                    case HANDLE_CHANGE_STATUS: //handler改变状态模块
                        // The progress message sent right after starts this stage's ramp from the
                        // start value changeStatus just set.
                        if(status >  gouZaiLoadingView.current_status){
                            gouZaiLoadingView.current_status = status;
                            gouZaiLoadingView.changeStatus(gouZaiLoadingView.current_status);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS,gouZaiLoadingView.current_status,0);
                        }

                        break;
                    case HANDLE_CHANGE_PROGRESS: //handler改变progress进度模块
                        // Each branch advances one percent per tick only while progress lies
                        // strictly inside its stage's band. Once a newer stage raises progress
                        // past that band, an older stage's chain stops on its next tick. A message
                        // whose stage matches no branch stops without rescheduling.
                        if(status == LOADING_STATUS_0 && gouZaiLoadingView.progress < 24 ){

                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS,status,40);
                        }else if(status == LOADING_STATUS_1 && gouZaiLoadingView.progress < 49 && gouZaiLoadingView.progress > 24){

                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS,status,40);
                        }else if(status == LOADING_STATUS_2 &&  gouZaiLoadingView.progress < 54 && gouZaiLoadingView.progress > 49){
                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, status, 100);
                        }else if(status == LOADING_STATUS_3 && gouZaiLoadingView.progress < 59 && gouZaiLoadingView.progress > 54){
                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, status, 100);
                        }else if(status == LOADING_STATUS_4 && gouZaiLoadingView.progress < 69 && gouZaiLoadingView.progress > 59){
                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, status, 100);
                        }else if(status == LOADING_STATUS_5 && gouZaiLoadingView.progress < 79 && gouZaiLoadingView.progress > 69){
                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, status, 100);
                        }else if(status == LOADING_STATUS_6 && gouZaiLoadingView.progress < 99 && gouZaiLoadingView.progress > 79){
                            // Stage 6 starts at 80% and ticks once a second: 81% at once, then 99%
                            // about 18 seconds later, when the listener is told. The next tick
                            // finds progress no longer below 99 and stops.
                            gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                            gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                            gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, status, 1000);

                            if(gouZaiLoadingView.progress == 99 && gouZaiLoadingView.loadingStatusChangeListener != null){
                                gouZaiLoadingView.loadingStatusChangeListener.onLoadingTimeOut();
                            }

                        }else{
                            // The refresh ramp climbs in 10 ms steps and stops at 49%, one below
                            // stage 2's 50%.
                            if( status == LOADING_STATUS_RFRESH && gouZaiLoadingView.progress < 49){
                                gouZaiLoadingView.progress = gouZaiLoadingView.progress + 1;
                                gouZaiLoadingView.changeProgress(gouZaiLoadingView.progress);
                                gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS,status,10);
                            }

                        }

                        break;
                    case HANDLE_HIDE: //handler隐藏模块
                        // status here is LOADING_STATUS_ILLEGAL. Setting current_status first lets
                        // a later sequence apply stage 0 again and keeps onVisibilityChanged from
                        // acting; removeCallbacksAndMessages(null) then drops every pending
                        // message, including ones for later stages.
                        gouZaiLoadingView.current_status = status;
                        gouZaiLoadingView.progress = 0;
                        gouZaiLoadingView.setVisibility(View.INVISIBLE);
                        gouZaiLoadingView.handler.removeCallbacksAndMessages(null);
                        break;
                    case HANDLE_FEFRESH: //刷新模块
                        // Shows the view and puts a fixed refresh text in the label before
                        // starting the refresh ramp.
                        if(gouZaiLoadingView.getVisibility() == View.INVISIBLE){
                            gouZaiLoadingView.setVisibility(View.VISIBLE);
                        }
                        if(gouZaiLoadingView.loadingStatusText != null){
                            gouZaiLoadingView.loadingStatusText.setText("正在刷新中");
                        }
                        gouZaiLoadingView.sendMsg(HANDLE_CHANGE_PROGRESS, LOADING_STATUS_RFRESH, 10);
                        break;

                }


            }

        }
    };


    /**
     *  什么样的状态，触发什么样的handler
     */

    private void sendMsg(int mag_type,int msg_state,int delayMillis){
        // obtainMessage takes a pooled Message. Messages are dropped while handler is null, that
        // is, before init assigns it.
        if(handler != null){
            Message message = handler.obtainMessage();
            message.what = mag_type;
            message.arg1 = msg_state;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Shows the view only if it is INVISIBLE, not GONE. It then sets progress to the stage's start
     * value and the label to the matching text of the selected TextConstant entry; stage 7 reuses
     * the status_6 text. Values outside 0 to 7 change only visibility.
     */
    private void changeStatus(int status){
        if (this.getVisibility() == View.INVISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
        switch (status) {
            case LOADING_STATUS_0:
                progress = 0;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_0());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_1:
                progress = 25;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_1());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_2:
                progress = 50;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_2());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_3:
                progress = 55;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_3());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_4:
                progress = 60;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_4());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_5:
                progress = 70;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_5());
                }
                changeProgress(progress);
                break;
            case LOADING_STATUS_6:
                progress = 80;
                 if(loadingStatusText != null){
                        loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_6());
                 }

                changeProgress(progress);

               break;
            case LOADING_STATUS_7:
                progress = 100;
                if(loadingStatusText != null){
                    loadingStatusText.setText(TextConstant.getInstance().getTextListEntity().getStatus_6());
                }
                changeProgress(progress);
               break;
            default:

                break;

        }

    }

    /**
     * The label and the wave get the same integer, so 55 shows as "55%".
     */
    private void changeProgress(int progress) {
        if (loadingProgressPercent != null) {
            loadingProgressPercent.setText(progress + "%");
        }
        if (waveView != null) {
            waveView.setProgress(progress);
        }
    }


    /**
     * Only one listener is kept: a later call replaces it, and null turns off the 99% callback.
     */
    public void setOnLoadingStatusChangeListener(LoadingStatusChangeListener loadingStatusChangeListener){
        this.loadingStatusChangeListener = loadingStatusChangeListener;
    }



    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also runs when an ancestor's visibility changes, and handler is null until init assigns
        // it. On becoming hidden, pending messages are cleared unless current_status is
        // LOADING_STATUS_ILLEGAL, as right after HANDLE_HIDE. current_status is kept, so a later
        // sequence still ignores stages at or below it.
        if (handler != null && (visibility == View.INVISIBLE || visibility == View.GONE) && current_status != LOADING_STATUS_ILLEGAL) {
            handler.removeCallbacksAndMessages(null);
        }
    }


}
