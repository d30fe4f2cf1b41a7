/*
 * List of question and answer pairs for MoreInforActivity's usage and FAQ pages; the two arrays
 * are read in parallel by position.
 */
package com.elnenia.peakmeter.cn.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenia.peakmeter.cn.R;
import com.elnenia.peakmeter.cn.support.common.ViewHolder;

/**
 * 问答列表
 */
public class QuestionAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final String[] questions;
    /**
     * Paired with questions by index. It must be at least as long as questions, because the row
     * count comes from questions only.
     */
    private final String[] answers;

    public QuestionAdapter(Context context, String[] questions, String[] answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_question)).setText(questions[position]);
        ((TextView) holder.getView(R.id.tv_answer)).setText(answers[position]);
    }

    @Override
    public int getItemCount() {
        return questions.length;
    }
}
