/*
 * A plain serializable bean: one text field with its getter and setter, null until it is set.
 */
package com.calleto.androidcssrdp.weight.title.textReco;

import java.io.Serializable;

/**
 * One recognised text line of the OCR answer ("words_result": [{"words": "..."}]).
 */
public class WordsResult implements Serializable {
    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}
