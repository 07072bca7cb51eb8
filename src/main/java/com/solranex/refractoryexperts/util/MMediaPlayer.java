/*
 * Plays list audio from a URL through one shared MediaPlayer and animates the tapped row's view
 * while it plays. PlayListAudio first binds a main-loop Handler to the view and adapter, then
 * either stops the current clip or resets and asynchronously prepares the new one. A static Timer
 * posts frame numbers to that Handler to cycle the view's background. Stopping or completing
 * playback cancels the Timer and sends a close message that restores the icon and refreshes the
 * adapter.
 */
package com.solranex.refractoryexperts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.BaseAdapter;

import com.solranex.refractoryexperts.R;

import java.util.Timer;
import java.util.TimerTask;

public class MMediaPlayer extends MediaPlayer{
    private static final int LOAD_PROGRESS = 0;
    private static  final int CLOSE_PROGRESS = 1;
    /**
     * Lazily created singleton shared by both getInstace overloads; PlayListAudio receives it as a
     * parameter.
     */
    private static  MMediaPlayer player ;
    private int radioId;
    private int flag;
    private String name;
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private MMediaPlayer() {
    }
    public static MMediaPlayer getInstace(){
        if(player == null){
            player = new MMediaPlayer();
        }
        return player;
    }

    /**
     * Returns the same singleton as the no-argument overload, but first shows a dialog whenever
     * WangLuoJianCe.isNetWorkConnectivity returns true, i.e. when the mobile network is connected.
     */
    public static  MMediaPlayer getInstace(Context context) {
        if (player == null) {
            player = new MMediaPlayer();
        }
        //当前网络为非wifi，弹出提示框
        if (WangLuoJianCe.isNetWorkConnectivity(context)) {
            new AlertDialog.Builder(context).setTitle("提示").
                    setMessage("当前网络为非wifi").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转到wifi设置页面
                            Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
                            // Uses the context captured from the enclosing method, so it must be
                            // able to start an activity.
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        }
        return player;
    }

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    /**
     * Toggles playback for the list item id: tapping the item already playing stops it, while any
     * other tap resets the player and loads audiostr.
     */
    public static void PlayListAudio(final View v, final int id, final MMediaPlayer player,
                              final String audiostr,Context context,
                              final BaseAdapter myAdapter){
        // Must run before any closeTimer call below, because closeTimer sends its message through
        // iHandler, which this creates and rebinds to the tapped view.
        addMessageHandler(v,myAdapter);
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On natural completion the animation stops and the icon is reset, the same as a
                // manual stop.
                closeTimer();
            }
        });
        if (player.isPlaying()) {  //播放状态
            // The stored radio id tells which row is currently playing, so the same row toggles
            // off.
            if (player.getRadioId() == id) {   //点击同一个播放
                player.stop();
                closeTimer();
                System.out.println("-----播放状态+同一个");
            } else {
                // closeTimer runs before startTimer because startTimer does nothing while a
                // TimerTask still exists.
                closeTimer();
                startTimer();
                System.out.println("-----播放状态+不相同");
                player.setRadioId(id);
                // reset returns the player to the idle state so a new data source can be set while
                // another clip was playing.
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    player.setDataSource(audiostr);
                    // Preparation is asynchronous, so playback starts later in the prepared
                    // listener, not in this call.
                    player.prepareAsync();
                    player.setOnPreparedListener(new OnPreparedListener() {
                        public void onPrepared(android.media.MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else { //空闲状态
            // Same load path as switching rows, taken when nothing is currently playing.
            closeTimer();
            System.out.println("-----空闲状态");
            startTimer();
            player.setRadioId(id);
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(audiostr);
                player.prepareAsync();

                player.setOnPreparedListener(new OnPreparedListener() {
                    public void onPrepared(android.media.MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //动画帧序号
    private static int mTimerId = 1;
    //定时器、定时器任务和handler
    private static Timer timer;
    private static TimerTask timerTask;
    private static Handler iHandler;
    /**
     * A new Handler is created on every play request and bound to the calling thread's Looper, so
     * messages from the Timer thread update the view on that thread.
     */
    private static void addMessageHandler(final View v, final BaseAdapter myAdapter) {
        iHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOAD_PROGRESS:
                        // arg1 holds frame 1, 2 or 3 and selects pop1, pop2 or pop3 as the
                        // background.
                        if (msg.arg1 == 1) {
                            v.setBackgroundResource(R.mipmap.pop1);
                        } else if (msg.arg1 == 2) {
                            v.setBackgroundResource(R.mipmap.pop2);
                        } else if (msg.arg1 == 3) {
                            v.setBackgroundResource(R.mipmap.pop3);
                        }
                        break;
                    case CLOSE_PROGRESS:
                        // Close shows the last frame image and refreshes the list so rows redraw
                        // their state.
                        v.setBackgroundResource(R.mipmap.pop3);
                        //刷新数据
                        if (myAdapter != null) {
                            myAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Starts the frame timer only if none exists; the first frame fires after one second, then
     * every half second.
     */
    private static void startTimer(){
        if(timerTask == null){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = LOAD_PROGRESS;     // 取得当前进度
                    // Frames cycle 1, 2, 3: after sending 3 the counter resets, so the sequence is
                    // 1, 2, 3, 1, 2, 3 and so on.
                    message.arg1 = mTimerId++;
                    if (message.arg1 == 3) {
                        mTimerId = 1;
                    }
                    iHandler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 1000, 500);
        }
    }

    /**
     * Cancels and clears the timer so startTimer can create a fresh one, and resets the frame
     * counter so the next animation starts at 1.
     */
    private static void closeTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask = null;
        }
        // 并把图标恢复
        mTimerId = 1;
        // Requires addMessageHandler to have run, since iHandler would otherwise be null.
        iHandler.sendEmptyMessage(CLOSE_PROGRESS);
    }

    public static boolean hasShown=false;

}
