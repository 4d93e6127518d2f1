/*
 * Shows the completion screen for the learner's current unit and lets them share a per-unit image.
 * onCreate reads the current unit from LessonManager and parses its number from the unit code. It
 * fills the texts and badge image, then wires the share button. The button opens a two-item
 * dialog: the first item opens a second dialog that picks the WeChat timeline or a single chat,
 * and both end in shareWechat; the second item goes to showShare, which hands an image and message
 * to AppUtil's chooser. Share images are looked up by "ge_unit" plus the unit number, and the
 * badge by "unit_" plus the number.
 */
package com.welranor.webimicroeng1.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welranor.webimicroeng1.R;
import com.welranor.webimicroeng1.manager.LessonManager;
import com.welranor.webimicroeng1.model.GEMainMenu;
import com.welranor.webimicroeng1.util.AppUtil;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

public class UnitShareActivity extends Activity {
    /**
     * Obtained in onCreate and again in onResume so it is bound to this activity, and fed activity
     * results in onActivityResult.
     */
    private SimpleFacebook mSimpleFacebook;
    /**
     * Created and registered in onCreate; shareWechat sends every request through it, so it exists
     * before the share button can be pressed.
     */
    private IWXAPI wechatApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_share_new);


        wechatApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        wechatApi.registerApp("WECHAT_APP_ID");

        mSimpleFacebook = SimpleFacebook.getInstance(this);

        // Integer.parseInt throws NumberFormatException if the part of the code after its first
        // character is not a plain number, which ends onCreate.
        final GEMainMenu currentUnit = LessonManager.getInstance().getCurrentUnit();
        // unit code is a one-character prefix followed by the unit number
        final int unitNo = Integer.parseInt(currentUnit.getCode().substring(1));

        ImageView imgUnit = (ImageView) findViewById(R.id.imgUnitNo);
        TextView txtUnit = (TextView) findViewById(R.id.txtUnitNo);
        TextView txtCompleted = (TextView) findViewById(R.id.txtCompleted);
        TextView txtWait = (TextView) findViewById(R.id.txtWaitUnit);
        final Button btnShare = (Button) findViewById(R.id.btnShare);

        // Units 1 to 11 get the "new lessons open within 12 hours" texts; unit 12 and above take
        // the programme-finished branch instead.
        if(unitNo <  12) {
            txtUnit.setText("第" + unitNo);
            txtCompleted.setText("Unit " + unitNo + "单元课程全部完成！");
            txtWait.setText("新课程将在12小时内开启。");
        }
        else {
            String geProg = "WEP 1";
            // "WEP 1" split on the space gives "1", so geVersion is 1 and the geVersion < 6 branch
            // is the one taken, which names version 2 as the next step.
            int geVersion = Integer.parseInt(geProg.split(" ")[1]);

            if(geVersion < 6) {
                ((TextView)findViewById(R.id.textView1)).setText("你已经学完了韦博微英语" + geVersion + "， 厉害！现在，你可以开始学习[韦博微英语" + (geVersion+1 + "了， 加油!"));
            }else {
                ((TextView) findViewById(R.id.textView1)).setText("你已经学完了韦博微英语" + geVersion + "， 厉害！");
            }
            txtUnit.setText("Unit " + unitNo);
            txtCompleted.setText("第单元课程全部完成!");
            txtWait.setText("你可以在Android Application Store中搜索并下载韦博微英语");

        }

        // Resolves the drawable named "unit_" plus the number, e.g. "unit_3" for unit 3; the
        // result for a missing drawable depends on AppUtil.getImageResId.
        int resId = AppUtil.getImageResId(this, "unit_" + unitNo);
        imgUnit.setImageResource(resId);

        // unitNo is final so the listener can capture it and pass it through both dialogs to the
        // share methods.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareOption(unitNo);
            }
        });
    }

    /**
     * Builds a list dialog where the clicked position picks the channel: 0 opens the WeChat
     * sub-dialog and 1 opens the generic chooser.
     */
    private void showShareOption(final int unitNo) {

        final String[] items = {"微信朋友圈", "新浪微博"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("分享:");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if(item == 0) {
                    //share wechat
                    showWechatOptions(unitNo);
                }else if(item == 1) {
                    //share weibo
                    showShare(unitNo);
                }
            }
        });
        builder.show();
    }

    /**
     * Decodes the full-size share image for the unit and passes it, with a title and message, to
     * AppUtil.showChooserFilteredIntentImage, which decides which apps are offered. The message
     * contains the programme number split from "WEP 1" (always "1") and the unit number twice.
     */
    private void showShare(int unitNo) {
        final int resImg = AppUtil.getImageResId(UnitShareActivity.this, "ge_unit" + unitNo);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resImg);
        AppUtil.showChooserFilteredIntentImage(
                UnitShareActivity.this,
                "第单元课程全部完成！",
                "我完成了" + "韦博微英语" + "WEP 1".split(" ")[1] +" Unit " + unitNo + "，英语技能又突破了一级！现在感觉一股真气从体 内升起，技痒难耐，求挑战！" +
                        "韦博微英语" + "WEP 1".split(" ")[1] +" Unit " + unitNo + "课程全部学习完成! \n\nhttp://brand.example",
                bmp);

    }

    /**
     * Second-level dialog: position 0 shares to the WeChat timeline and position 1 to a single
     * chat, both through shareWechat with the same unit number.
     */
    private void showWechatOptions(final int unitNo) {

        final String[] items = {"朋友圈", "朋友"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("分享至微信");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if(item == 0) {
                    //share wechat timeline
                    shareWechat(unitNo, true);
                }else if(item == 1) {
                    //share wechat with friends
                    shareWechat(unitNo, false);
                }
            }
        });
        builder.show();

    }

    /**
     * Builds a WeChat image message. The full bitmap is the media object, and the same text is
     * used as both title and description. A scaled copy, converted to bytes, becomes the
     * thumbnail. isTimeline picks the scene, and the request goes out through wechatApi.
     */
    private void shareWechat(int unitNo, boolean isTimeline) {
        String message = "我完成了" + "韦博微英语" + "WEP 1".split(" ")[1] +" Unit " + unitNo + "，英语技能又突破了一级！现在感觉一股真气从体 内升起，技痒难耐，求挑战！" +
                "韦博微英语" + "WEP 1".split(" ")[1] +" Unit " + unitNo + "课程全部学习完成! \n\nhttp://brand.example";
        final int resImg = AppUtil.getImageResId(UnitShareActivity.this, "ge_unit" + unitNo);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resImg);

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = message;
        msg.title = message;

        // Scales to a fixed 150x150 with filtering, whatever the source proportions, so a
        // non-square image is stretched in the thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With type "img" and a clock reading of 12345 ms, the transaction id is "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        if(isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wechatApi.sendReq(req);

    }

    /**
     * Appends the current time in milliseconds to type, or returns the bare time when type is
     * null; two calls in the same millisecond give the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +System.currentTimeMillis();
    }

    /**
     * Decodes the unit's share image and publishes it as a photo through SimpleFacebook, showing a
     * toast on an exception or a failure; the thinking and complete callbacks do nothing.
     */
    private void shareFB(int unitNo) {

        final int resImg = AppUtil.getImageResId(UnitShareActivity.this, "ge_unit" + unitNo);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resImg);

        Photo photo = new Photo.Builder()
                .setImage(bitmap)
                .build();

        mSimpleFacebook.publish(photo, true, new OnPublishListener() {
            @Override
            public void onException(Throwable throwable) {
                Toast.makeText(UnitShareActivity.this, "Error while sharing.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String reason) {
                Toast.makeText(UnitShareActivity.this, "Share failed.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onThinking() {

            }

            @Override
            public void onComplete(String response) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-obtains the SimpleFacebook instance for this activity each time it returns to the
        // foreground.
        mSimpleFacebook = SimpleFacebook.getInstance(UnitShareActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to SimpleFacebook so its login or publish flow can complete,
        // including results meant for other requests.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
    }
}
