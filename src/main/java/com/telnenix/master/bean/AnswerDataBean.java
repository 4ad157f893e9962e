package com.telnenix.master.bean;

import java.io.Serializable;

/**
 * Event posted when answer data changed, so open lists can refresh.
 */
public class AnswerDataBean implements Serializable {
}
