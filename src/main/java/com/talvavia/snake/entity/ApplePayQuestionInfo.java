/*
 * Holds one question title and its answer text as plain public strings.
 */
package com.talvavia.snake.entity;

public class ApplePayQuestionInfo {
    public String question_title;

    public String question_answer;

}
