/*
 * Generic event payload that carries a key string plus either a list of items or a single value,
 * with an optional question bean and an integer. The list constructor replaces the default empty
 * list with the caller's list, even when that list is null. The value constructor and the
 * no-argument constructor leave the list as an empty ArrayList.
 */
package com.telnenix.master.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Being Serializable, an instance serializes only if T, the list contents and the question bean
 * are serializable too.
 */
public class EventThing<T> implements Serializable {
    public String onEventStr;
    public List<T> onEventMessage = new ArrayList<>();
    public QuestionEventBean mQuestionEventBean;
    public T value;
    public int num;

    public int getNum() {
        return num;
    }

    /**
     * Returns this, so a count can be chained onto construction.
     */
    public EventThing<T> setNum(int num) {
        this.num = num;
        return this;
    }

    public EventThing(String onEventStr, List<T> onEventMessage) {
        this.onEventStr = onEventStr;
        this.onEventMessage = onEventMessage;
    }

    public List<T> getOnEventMessage() {
        return onEventMessage;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setOnEventMessage(List<T> onEventMessage) {
        this.onEventMessage = onEventMessage;
    }

    public String getOnEventStr() {
        return onEventStr;
    }

    public void setOnEventStr(String onEventStr) {
        this.onEventStr = onEventStr;
    }

    public QuestionEventBean getmQuestionEventBean() {
        return mQuestionEventBean;
    }

    public void setmQuestionEventBean(QuestionEventBean mQuestionEventBean) {
        this.mQuestionEventBean = mQuestionEventBean;
    }

    public EventThing(String onEventStr, T value) {
        this.onEventStr = onEventStr;
        this.value = value;
    }

    public EventThing() {
    }
}
