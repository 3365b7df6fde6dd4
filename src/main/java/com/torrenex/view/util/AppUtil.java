/*
 * Static helpers shared by the view layer: display metrics and dp conversion, percentage and date
 * formatting, view inflation, browser launch, a shell ping for connectivity, and the mapping of
 * face-comparison results, liveness action names and SDK business codes to display strings. No
 * method keeps state between calls; each builds its own formatter, inflater or process, so calls
 * can come in any order. The parsing helpers report failure by returning null or zero rather than
 * throwing.
 */
package com.torrenex.view.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.snetjob.JobResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AppUtil {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {

        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        return dm;
    }

    /**
     * @param num
     * @return 0.01 = 1.00% 0.1 = 10.00%
     */
    public static String formatPercentage(float num) {

        // The pattern "0.00%" multiplies by 100 and keeps two decimals, so 0.1234f gives "12.34%"
        // and 1f gives "100.00%".
        DecimalFormat df = new DecimalFormat();
        String style = "0.00%";
        df.applyPattern(style);

        return df.format(num);
    }

    public static Uri parseUri(String http, String path) {

        return !TextUtils.isEmpty(path) ? Uri.parse(String.format("%s%s", http, path)) : null;
    }

    public static View createView(Context ctx, int layoutId) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the root view's layout_ attributes are not applied until the caller
        // adds the view to a container.
        return inflater.inflate(layoutId, null);
    }

    public static void launchBrowser(Activity activity, String url) {

        // An empty or null url is ignored rather than firing an intent with an empty Uri.
        if (!TextUtils.isEmpty(url)) {

            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            activity.startActivity(it);
        }
    }

    public static String formatSDate(String time, String pattern) {

        String sdate = null;
        try {

            // Parsing and then formatting with the same pattern re-emits the text in the pattern's
            // canonical form, such as with zero padding added. Text that does not parse leaves the
            // result null.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            Date date = sdf.parse(time);

            sdate = sdf.format(date);

        } catch (ParseException e) {

        }

        return sdate;
    }

    public static Date formatDDate(String time, String pattern) {

        Date date = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            // On a ParseException the date stays null, which getNumberOfDays treats as zero days.
            date = sdf.parse(time);

        } catch (ParseException e) {

        }

        return date;
    }

    public static String getCurrDate() {

        // A fresh formatter is built on each call. The output is the date and the time joined by a
        // hyphen, with colons inside the time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

        return format.format(new Date());
    }

    public static int getNumberOfDays(String date, String pattern) {

        int days = 0;

        Date dat = AppUtil.formatDDate(date, pattern);
        if (dat != null) {

            // Elapsed milliseconds are divided by 86,400,000 and truncated, so a date 47 hours ago
            // gives 1, and a future date gives a negative count.
            days = (int) ((System.currentTimeMillis() - dat.getTime()) / (1000 * 60 * 60 * 24) );
        }

        return days;
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, Bitmap bitmap) {

        Resources res = context.getResources();

        // Passing Resources lets the drawable take the screen density into account instead of
        // assuming the default.
        return new BitmapDrawable(res, bitmap);
    }

    public static String getReplaceTag(int count) {

        StringBuffer buff = new StringBuffer();
        // A count of zero or less yields an empty string.
        for (int i = 0; i < count; i++) {

            buff.append("*");
        }

        return buff.toString();
    }

    public static String replace(String txt, int start, int end) {

        // Masks exactly end - start characters, so "abcdefg" with 2 and 5 gives "ab***fg". The
        // indices must satisfy 0 <= start <= end <= length, or substring throws.
        String tag = getReplaceTag(end - start);

        // 只替换 [start, end) 区间，避免把其他位置相同的子串一起替换
        return txt.substring(0, start) + tag + txt.substring(end);
    }

    public static int dp2px(Context context, int dp) {

        Resources res = context.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();

        // Scales by the display density and truncates, so 8 dp at density 2.0 gives 16 px, and 1
        // dp at density 1.5 gives 1.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public static void setCompoundDrawables(Context context, TextView text, int id) {
        // An id of 0 means no resource, and the TextView is left untouched.
        if (id != 0) {

            Drawable drawable = context.getResources().getDrawable(id);
            // setCompoundDrawables draws with the drawable's own bounds, so without this call the
            // drawable would have empty bounds. The drawable goes in the right-hand slot.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            text.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static boolean ping() {

        Runtime runtime = Runtime.getRuntime();
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            // -c 3 sends three packets and -w 100 caps the whole run at 100 seconds. The call
            // blocks until ping exits.
            p = runtime.exec("ping -c 3 -w 100 " + ip);// ping3次

            // 读取ping的内容，可不加。
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content;
            // The output is drained before waitFor so the child cannot stall on a full pipe; the
            // text is only logged.
            while ((content = in.readLine()) != null) {

                stringBuffer.append(content);
            }
            Log.e("------ping-----", "result content : " + stringBuffer.toString());

            // PING的状态
            int status = p.waitFor();
            // Exit status 0 is ping's success code. The result string only feeds the log in the
            // finally block.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }

        } catch (IOException e) {
            result = "IOException";

        } catch (InterruptedException e) {
            result = "InterruptedException";

        } finally {
            // Destroying the process also closes its streams, and with them the reader.
            if (p != null) {
                // The finally block also runs on the true return, so the process is destroyed and
                // the outcome logged on every path.
                p.destroy();
            }
            Log.d("----result---", "result = " + result);
        }

        return false;
    }

    @SuppressLint("DefaultLocale")
    public static String getMatchResultDesc(int result, float confidence) {

        String s = "未比对";
        // Codes 0 to 3 rank from "not the same person" up to "the same person", and any other
        // value keeps the not-compared label. This variant appends the code and confidence, so 2
        // and 0.87f end in "(2:0.870000)".
        switch (result) {

            case 0:
                s = String.format("不是同一人(%d:%f)", result, confidence);
                break;
            case 1:
                s = String.format("可能是同一人(%d:%f)", result, confidence);
                break;
            case 2:
                s = String.format("非常可能是同一人(%d:%f)", result, confidence);
                break;
            case 3:
                s = String.format("是同一人(%d:%f)", result, confidence);
                break;
        }
        return s;
    }

    public static String getMatchResultDesc(int result) {

        String s = "未比对";
        // Same mapping as the overload above, without the numbers.
        switch (result) {

            case 0:
                s = "不是同一人";
                break;
            case 1:
                s = "可能是同一人";
                break;
            case 2:
                s = "非常可能是同一人";
                break;
            case 3:
                s = "是同一人";
                break;
        }
        return s;
    }

    public static String getLivingFileName(String livingType) {

        // Maps a liveness action name to a file name stem. The literals sit on the left of equals,
        // so a null or unknown name returns null without throwing.
        return "FVLivingBlink".equals(livingType)          ? "living_blink"
                : "FVLivingSmile".equals(livingType)       ? "living_smile"
                : "FVLivingFaceToLeft".equals(livingType)  ? "living_fLeft"
                : "FVLivingFaceToRight".equals(livingType) ? "living_fRight"
                : "FVLivingRollToLeft".equals(livingType)  ? "living_rLeft"
                : "FVLivingRollToRight".equals(livingType) ? "living_rRight"
                : "FVLivingShake".equals(livingType)       ? "living_shake"
                : "FVLivingBest".equals(livingType)        ? "living_best" : null;
    }

    public static String getBaseSDKErr(JobResponse response) {

        String code = response.getBusinessCode();
        String msg = response.getBusinessMessage();

        String tip;
        // Known negative business codes map to fixed Chinese messages covering general,
        // authorisation, face-algorithm, database and session errors. Any other code, including
        // null, falls through to a "code:... msg:..." string showing the raw values.
        if ("-1".equals(code)) {

            tip = "失败";
        } else if ("-2".equals(code)) {

            tip = "参数无效";
        } else if ("-3".equals(code)) {

            tip = "内存不足";
        } else if ("-4".equals(code)) {

            tip = "磁盘不足";
        } else if ("-5".equals(code)) {

            tip = "功能未实现";
        } else if ("-6".equals(code)) {

            tip = "通讯出错";
        } else if ("-7".equals(code)) {

            tip = "禁止访问";
        } else if ("-8".equals(code)) {

            tip = "已经存在";
        } else if ("-90".equals(code)) {

            tip = "未插UKey";
        } else if ("-91".equals(code)) {

            tip = "授权文件无效";
        } else if ("-92".equals(code)) {

            tip = "人员数量超过授权限制";
        } else if ("-100".equals(code)) {

            tip = "算法调用失败";
        } else if ("-101".equals(code)) {

            tip = "未检测到人脸";
        } else if ("-102".equals(code)) {

            tip = "未提取到人脸特征";
        } else if ("-103".equals(code)) {

            tip = "错误的特征数据";
        } else if ("-104".equals(code)) {

            tip = "不符合大头照";
        } else if ("-105".equals(code)) {

            tip = "不允许有多个人脸";
        } else if ("-200".equals(code)) {

            tip = "数据库操作失败";
        } else if ("-201".equals(code)) {

            tip = "未找到指定人员";
        } else if ("-202".equals(code)) {

            tip = "未找到指定会话";
        } else if ("-203".equals(code)) {

            tip = "会话已过期";
        } else if ("-204".equals(code)) {

            tip = "会话已关闭";
        } else {

            tip = "code:" + code + " msg:" + msg;
        }

        return tip;
    }
}
