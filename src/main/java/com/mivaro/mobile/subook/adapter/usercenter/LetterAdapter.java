package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.usercenter.MyPersonLetterActivity;
import com.mivaro.mobile.subook.model.PersonLetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the private letter list: sender, time, title and text of each letter.
 */
public class LetterAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<PersonLetter> letters = new ArrayList<PersonLetter>();

    public LetterAdapter(MyPersonLetterActivity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public final void setItems(List<PersonLetter> letters) {
        this.letters = letters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public PersonLetter getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_person_letter, parent, false);
        }
        PersonLetter letter = letters.get(position);
        ((TextView) convertView.findViewById(R.id.tv_letter_role)).setText(letter.getRole());
        ((TextView) convertView.findViewById(R.id.tv_letter_time)).setText(letter.getSendTime());
        TextView title = (TextView) convertView.findViewById(R.id.tv_letter_title);
        title.setText(letter.getTitle());
        title.setVisibility(android.text.TextUtils.isEmpty(letter.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_letter_message)).setText(letter.getMessage());
        return convertView;
    }
}
