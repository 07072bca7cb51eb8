/*
 * Holds one row of the mixed list MainAdapter shows: a training video, an expert insight, an
 * expert profile or a forum post. The type is chosen through the codes defined here. Fields for
 * all kinds share one class, and each adapter branch reads only its own subset. Several getters
 * reshape the stored value on read: they prefix relative image paths with a host, pad prices that
 * begin with a dot, turn null text into "", and rewrite minute durations via TimeTo.
 */
package com.solranex.refractoryexperts.main.model.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solranex.refractoryexperts.util.TimeTo;

public class SOERBeans extends MultiItemEntity {


    /**
     * Item type codes matched by MainAdapter's addItemType calls and its switch; the values only
     * need to be distinct.
     */
    public static final int ZJLT = 5;
    public static final int ZJJJ = 1;
    public static final int ZJZX = 2;
    public static final int ZTPX = 3;
    public static final int THORE = 4;


    /*
     *
     * 专题培训
     * */
    private int tid;
    private String nvc_title;
    private String nvc_keywords;
    private int i_view_count;
    private int i_interact_count;
    private String dt_end_time;
    private String dt_start_time;

    private String nvc_video;
    private String nvc_video_during;
    private int i_e_identifier;

    /*
     * ztpxzx*/
    private int oid;
    private int eid;//专家id

    private int i_view;
    private int i_collect;
    private int i_comment;

    private String img;
    /**
     * Kept as the raw string so the adapter can compare it with "0.00"; getD_money normalizes it.
     */
    private String d_money;//视频价格

    /*
     * 导师专家*/
    private String name;//名字
    private String head;//头像
    private String school;
    private String title;
    /**
     * Comma-separated tag list; MainAdapter splits it into one tag view per entry.
     */
    private String sphere;
    private int id;
    private int stid;
    private String s_title;
    private String s_start;
    private String s_end;

    private int i_praise_count;


    /*
     * 专家论坛
     *
     * id  贴子id
     * tid 类型id
     * sphere 标签
     * title  标题
     * viewcount
     * time   时间
     * name 用户名
     * head 头像
     *
     * */

    private int uid;
    /**
     * Stored as strings, unlike the int counts above, so they reach setText unchanged.
     */
    private String viewcount;
    private String reply;
    /*
     * 直播*/
    private String nvc_direct_seeding;
    private int s_eid;
    private String s_money;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    private String time;


    /**
     * Overrides the base entity's id so it returns this row's own id.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns "" for null and returns other text unchanged unless it contains the minute unit. In
     * that case the token before the first space is read as minutes, converted to whole seconds by
     * truncation and passed to TimeTo.secToTime. For example, "1.5 分钟" gives 1.5 minutes, which is
     * 90 seconds. If the token does not parse, as when the unit has no number before it, the raw
     * text is returned.
     */
    public String getNvc_video_during() {
        if (nvc_video_during == null) return "";
        if (nvc_video_during.indexOf("分钟") >= 0) {
            try {
                float minutes = Float.parseFloat(nvc_video_during.split(" ")[0]);
                int seconds = (int) (minutes * 60);
                return TimeTo.secToTime(seconds);

            } catch (Exception e) {
                return nvc_video_during;
            }
        }
        return nvc_video_during;
    }

    public void setNvc_video_during(String nvc_video_during) {
        this.nvc_video_during = nvc_video_during;
    }

    /**
     * img must be non-null. Values not starting with "http", https included, are treated as
     * relative and get the host prefixed.
     */
    public String getImg() {
        return (img.startsWith("http") ? "" : "http://api.example") + img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public String getNvc_title() {
        return nvc_title;
    }

    public void setNvc_title(String nvc_title) {
        this.nvc_title = nvc_title;
    }

    /**
     * Null becomes "", and a value starting with a dot gets a leading zero: ".50" becomes "0.50".
     * An empty string has no dot at index 0, so it passes through as "".
     */
    public String getD_money() {
        if (d_money == null) {
            return "";
        } else if (d_money.indexOf('.') == 0) {
            return "0" + d_money;
        } else {
            return d_money;
        }
    }

    public void setD_money(String d_money) {
        this.d_money = d_money;
    }

    public int getI_view() {
        return i_view;
    }

    public void setI_view(int i_view) {
        this.i_view = i_view;
    }

    public int getI_comment() {
        return i_comment;
    }

    public void setI_comment(int i_comment) {
        this.i_comment = i_comment;
    }

    public int getI_collect() {
        return i_collect;
    }

    public void setI_collect(int i_collect) {
        this.i_collect = i_collect;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        // Same rule as getImg: head must be non-null, and a relative path such as "/u/1.png" gets
        // the host prefixed.
        return (head.startsWith("http") ? "" : "http://api.example") + head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTitle() {
        // Both null and empty titles come back as "", so callers never see null here.
        return (TextUtils.isEmpty(title) ? "" : title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchool() {
        if (school == null) return "";
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSphere() {
        return sphere;
    }

    public void setSphere(String sphere) {
        this.sphere = sphere;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getNvc_keywords() {
        return nvc_keywords;
    }

    public void setNvc_keywords(String nvc_keywords) {
        this.nvc_keywords = nvc_keywords;
    }

    public int getI_praise_count() {
        return i_praise_count;
    }

    public void setI_praise_count(int i_praise_count) {
        this.i_praise_count = i_praise_count;
    }

    public int getI_interact_count() {
        return i_interact_count;
    }

    public void setI_interact_count(int i_interact_count) {
        this.i_interact_count = i_interact_count;
    }

    public String getDt_start_time() {
        return dt_start_time;
    }

    public void setDt_start_time(String dt_start_time) {
        this.dt_start_time = dt_start_time;
    }

    public String getDt_end_time() {
        return dt_end_time;
    }

    public void setDt_end_time(String dt_end_time) {
        this.dt_end_time = dt_end_time;
    }

    public String getNvc_video() {
        return nvc_video;
    }

    public void setNvc_video(String nvc_video) {
        this.nvc_video = nvc_video;
    }

    public int getI_e_identifier() {
        return i_e_identifier;
    }

    public void setI_e_identifier(int i_e_identifier) {
        this.i_e_identifier = i_e_identifier;
    }

    public int getStid() {
        return stid;
    }

    public void setStid(int stid) {
        this.stid = stid;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_start() {
        return s_start;
    }

    public void setS_start(String s_start) {
        this.s_start = s_start;
    }

    public String getS_end() {
        return s_end;
    }

    public void setS_end(String s_end) {
        this.s_end = s_end;
    }

    public String getNvc_direct_seeding() {
        return nvc_direct_seeding;
    }

    public void setNvc_direct_seeding(String nvc_direct_seeding) {
        this.nvc_direct_seeding = nvc_direct_seeding;
    }

    public int getI_view_count() {
        return i_view_count;
    }

    public void setI_view_count(int i_view_count) {
        this.i_view_count = i_view_count;
    }

    public int getS_eid() {
        return s_eid;
    }

    public void setS_eid(int s_eid) {
        this.s_eid = s_eid;
    }

    public String getS_money() {
        return s_money;
    }

    public void setS_money(String s_money) {
        this.s_money = s_money;
    }
}
