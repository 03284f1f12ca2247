package com.beldalia.android.cloudlogistics.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.DriverDf;

import java.util.List;

/**
 * The adapter itself is the TextWatcher for every row's amount field. afterTextChanged edits
 * whichever field changed.
 */
public class DfAdapter extends RecyclerView.Adapter<DfAdapter.ViewHolder> implements TextWatcher {
    List<DriverDf> list;

    public DfAdapter(List<DriverDf> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_df_item, parent, false);
        final ViewHolder holder = new ViewHolder(v);
        // Every change of the field is copied into the item the holder shows, so an amount typed
        // in a field that still has focus is not lost.
        holder.et_yuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                holder.item.setJe(s.toString());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getDriver_name());
        // A recycled holder shows this item's amount, not the one of the row it showed before.
        holder.item = list.get(position);
        holder.et_yuan.setText(list.get(position).getJe());
        // When the field gains or loses focus, its text is copied into the item through setJe too.
        holder.et_yuan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                list.get(position).setJe(holder.et_yuan.getText().toString());
            }
        });
        // The formatting watcher is added once per holder, however often it is bound.
        holder.et_yuan.removeTextChangedListener(DfAdapter.this);
        holder.et_yuan.addTextChangedListener(DfAdapter.this);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        EditText et_yuan;
        TextView tv_name;
        DriverDf item;
        public ViewHolder(@NonNull View v) {
            super(v);
            et_yuan=v.findViewById(R.id.et_yuan);
            tv_name=v.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Formats decimal input. Each change to s runs this method again, so every rule returns after
     * its edit and the next call checks the result. Text with no dot is left as it is.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        int posDot = temp.indexOf(".");
        if (posDot < 0) return;
        if(temp.startsWith(".")
                && posDot == 0){
            // ".5" becomes "0.5".
            s.insert(0,"0");
            return;
        }
        // A leading zero before a whole part of two or more digits is removed: "05.3" becomes
        // "5.3". "0.5" is kept because its dot is at index 1.
        if(temp.startsWith("0")
                && temp.length()>1
                &&(posDot==-1||posDot>1)
        ){
            s.delete(0,1);
            return;
        }if(temp.length() - posDot - 1 > 2){
        s.delete(posDot + 3, posDot + 4);
    }
    }
}
