/*
 * Holds one training's detail as Gson fills it from JSON: the collect flag, points, share and
 * video URLs, the list of TrainingDetailData items, and title, type, time and professor fields.
 * TrainingDetailRequest, TeacherClassDetailRequest and TeacherGrowDetailRequest all read their
 * results into it.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TrainingDetailData;

import java.io.Serializable;
import java.util.List;

public class TrainingDetailResponse implements Serializable {

    @Expose
    private String collect;
    /**
     * A primitive, so it stays 0 when the JSON has no points key, while the String fields stay
     * null.
     */
    @Expose
    private int points;
    /**
     * Gson matches fields by their own names unless a naming policy is set, so the snake_case and
     * camelCase keys here must appear in the JSON exactly as written.
     */
    @Expose
    private String share_url;
    @Expose
    private String video_url;
    /**
     * Stays null, not empty, when the key is absent, so callers must check it before iterating.
     */
    @Expose
    private List<TrainingDetailData> list;
    @Expose
    private String trainingId;
    @Expose
    private String titleName;
    @Expose
    private String collectType;
    @Expose
    private String createTime;
    @Expose
    private String professor_id;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<TrainingDetailData> getList() {
        return list;
    }

    public void setList(List<TrainingDetailData> list) {
        this.list = list;
    }

    public String getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProfessor_id() {
        return professor_id;
    }

    public void setProfessor_id(String professor_id) {
        this.professor_id = professor_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
