package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.model.PersonLetter;

import java.util.List;

/**
 * Reads the user's letters from the database and binds the list.
 */
final class LoadLettersTask extends AsyncTask<Void, Void, List<PersonLetter>> {
    final MyPersonLetterActivity activity;

    LoadLettersTask(MyPersonLetterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<PersonLetter> doInBackground(Void... params) {
        return activity.letterManager.getLetters();
    }

    @Override
    protected final void onPostExecute(List<PersonLetter> letters) {
        super.onPostExecute(letters);
        activity.items = letters;
        activity.adapter.setItems(letters);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setSelection(letters.size() - 1);
    }
}
