/*
 * Drains one-shot event flags that the simulation raises in MainAct's shared gameStateArray. Each
 * raised slot triggers its action, an interstitial shown on the UI thread or one named sound, and
 * is reset to 0, so each event fires once per raise. The comma-separated MainAct.analytics buffer
 * is then parsed into screen names and events for the tracker and emptied. MainAct.thread_running
 * is true for the whole run, and thread_exit is set once it finishes.
 */
package com.galvevo.coinplunger2;

import android.os.Vibrator;

import com.google.android.gms.analytics.HitBuilders;
import com.galvevo.mediation.mediatorController;
import com.galvevo.utils.SoundManager;

import org.lantatro.bullet.Bullet;

class BulletResultSimulationCallback implements Runnable {
    private Bullet bullet;
    int cf = 0;
    public Vibrator vibro;

    public BulletResultSimulationCallback(Bullet bullet, Vibrator v) {
        this.vibro = v;
        this.bullet = bullet;
    }

    public void run() {
        // Static flag shared with MainAct that marks this pass as in progress; it is cleared again
        // at the end of run().
        MainAct.thread_running = true;
        // Slot 22 requests an interstitial; it is reset even when no ad is loaded, so the request
        // is dropped rather than retried on a later pass.
        if (MainAct.gameStateArray[22] == 1) {
            if (MainAct.mc.interstitialLoaded) {
                // show() is posted through MainAct.runOnUI instead of being called on this thread.
                MainAct.runOnUI(new Runnable() {
                    public void run() {
                        MainAct.mc.interstitial.show();
                    }
                });
            }
            MainAct.gameStateArray[22] = 0;
        }
        if (MainAct.gameStateArray[4] == 1) {
            SoundManager.playSound("CoinDrop", 1.0f, 1.0f);
            MainAct.gameStateArray[4] = 0;
        }
        if (MainAct.gameStateArray[5] == 1) {
            SoundManager.playSound("wind", 1.0f, 1.0f);
            MainAct.gameStateArray[5] = 0;
        }
        if (MainAct.gameStateArray[6] == 1) {
            SoundManager.playSound("manyCoins", 1.0f, 1.0f);
            MainAct.gameStateArray[6] = 0;
        }
        if (MainAct.gameStateArray[7] == 1) {
            SoundManager.playSound("sand1", 1.0f, 1.0f);
            MainAct.gameStateArray[7] = 0;
        }
        // Slots 7 and 8 carry a variant: 1 and 2 pick different sounds, and because each branch
        // resets the slot to 0, at most one of the pair plays per pass.
        if (MainAct.gameStateArray[7] == 2) {
            SoundManager.playSound("sand2", 1.0f, 1.0f);
            MainAct.gameStateArray[7] = 0;
        }
        if (MainAct.gameStateArray[8] == 1) {
            SoundManager.playSound("dropin1", 1.0f, 1.0f);
            MainAct.gameStateArray[8] = 0;
        }
        if (MainAct.gameStateArray[8] == 2) {
            SoundManager.playSound("dropin2", 1.0f, 1.0f);
            MainAct.gameStateArray[8] = 0;
        }
        if (MainAct.gameStateArray[9] == 1) {
            SoundManager.playSound("lightson", 1.0f, 1.0f);
            MainAct.gameStateArray[9] = 0;
        }
        if (MainAct.gameStateArray[10] == 1) {
            SoundManager.playSound("blink1", 1.0f, 1.0f);
            MainAct.gameStateArray[10] = 0;
        }
        if (MainAct.gameStateArray[11] == 1) {
            SoundManager.playSound("fall", 1.0f, 1.0f);
            MainAct.gameStateArray[11] = 0;
        }
        if (MainAct.gameStateArray[12] == 1) {
            SoundManager.playSound("golddrop", 1.0f, 1.0f);
            MainAct.gameStateArray[12] = 0;
        }
        if (MainAct.gameStateArray[13] == 1) {
            // The spin, fuse, takeoff and engine sounds pass a smaller third argument than the
            // other calls do.
            SoundManager.playSound("spin", 1.0f, 0.3f);
            MainAct.gameStateArray[13] = 0;
        }
        if (MainAct.gameStateArray[14] == 1) {
            SoundManager.playSound("bomb_boom", 1.0f, 1.0f);
            MainAct.gameStateArray[14] = 0;
        }
        if (MainAct.gameStateArray[15] == 1) {
            SoundManager.playSound("bomb_fuse", 1.0f, 0.7f);
            MainAct.gameStateArray[15] = 0;
        }
        if (MainAct.gameStateArray[16] == 1) {
            SoundManager.playSound("coincoll", 1.0f, 1.0f);
            MainAct.gameStateArray[16] = 0;
        }
        if (MainAct.gameStateArray[17] == 1) {
            SoundManager.playSound("levelup", 1.0f, 1.0f);
            MainAct.gameStateArray[17] = 0;
        }
        if (MainAct.gameStateArray[18] == 1) {
            SoundManager.playSound("fireworks", 1.0f, 1.0f);
            MainAct.gameStateArray[18] = 0;
        }
        if (MainAct.gameStateArray[19] == 1) {
            SoundManager.playSound("ufostolen", 1.0f, 1.0f);
            MainAct.gameStateArray[19] = 0;
        }
        if (MainAct.gameStateArray[20] == 1) {
            SoundManager.playSound("takeoff1", 1.0f, 0.1f);
            MainAct.gameStateArray[20] = 0;
        }
        if (MainAct.gameStateArray[21] == 1) {
            SoundManager.playSound("shuttleengine", 1.0f, 0.1f);
            MainAct.gameStateArray[21] = 0;
        }
        // Forward queued analytics entries to the tracker, then clear the queue.
        if (MainAct.analytics.length() > 0) {
            // Entries are separated by commas, so no field value can itself contain a comma.
            String[] analyticsFrag = MainAct.analytics.toString().split(",");
            for (int i = 0; i < analyticsFrag.length; i++) {
                if (analyticsFrag[i].startsWith("scre")) {
                    // substring(7) drops the first seven characters; for example, "screen=Menu"
                    // yields "Menu".
                    mediatorController.myTracker.setScreenName(analyticsFrag[i].substring(7));
                } else if (analyticsFrag[i].startsWith("cate")) {
                    // Splitting on '=' must give alternating keys and values, so indexes 1, 3, 5
                    // and 7 hold category, action, label and value. For example,
                    // "category=Game=action=Drop=label=Gold=value=5" sends value 5. Fewer than
                    // eight parts throws ArrayIndexOutOfBoundsException, and a non-numeric value
                    // throws NumberFormatException.
                    String[] values = analyticsFrag[i].split("=");
                    mediatorController.myTracker.send(new HitBuilders.EventBuilder().setCategory(values[1]).setAction(values[3]).setLabel(values[5]).setValue(Integer.parseInt(values[7])).build());
                }
            }
            // The buffer is emptied only after every entry has been handled, so an exception above
            // leaves it unchanged.
            MainAct.analytics.setLength(0);
        }
        MainAct.thread_running = false;
        // thread_exit is set only after thread_running has been cleared.
        MainAct.thread_exit = true;
    }
}
