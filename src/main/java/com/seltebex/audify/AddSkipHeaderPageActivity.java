/*
 * onCreate reads the saved skip-header list from preferences. It fills the two fields from the
 * entry at the given index, or from the caller's home URL. The save button trims and checks the
 * keyword, then either changes the entry in place or appends a new one. It writes the whole list
 * back, sets the result and finishes.
 */
package com.seltebex.audify;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Adds a skip-header rule, or edits the rule whose index comes as the String extra
 * ADD_SKIP_HEADER_PAGE_ARRAYLIST_INDEX, saves the list and returns.
 */
public class AddSkipHeaderPageActivity extends AppCompatActivity {

    private NonDragableEditText homeUrlEditText;
    private NonDragableEditText keywordEditText;

    /**
     * A fresh copy read from preferences; edits go into its elements and reach storage only when
     * the list is saved.
     */
    private ArrayList<SkipHeaderDataSet> skipHeaderDataSetArrayList;

    /**
     * -1 means a new rule; any value from 0 up is the position being edited.
     */
    private int index=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skip_header_page);

        homeUrlEditText=(NonDragableEditText)findViewById(R.id.addSkipHeaderPageHomeUrlEditText);
        keywordEditText=(NonDragableEditText)findViewById(R.id.addSkipHeaderPageKeywordEditText);
        skipHeaderDataSetArrayList=Utils.getSkipHeaderArrayListFromPreferences(getApplicationContext());

        // Only an edit carries the index; a new rule starts with the home URL the caller passed.
        String indexString=getIntent().getStringExtra("ADD_SKIP_HEADER_PAGE_ARRAYLIST_INDEX");
        if(indexString!=null){
            // The extra must be a decimal position inside the list: parseInt throws on other text
            // and get throws past the end.
            index=Integer.parseInt(indexString);
            homeUrlEditText.setText(skipHeaderDataSetArrayList.get(index).getHomeUrl());
            keywordEditText.setText(skipHeaderDataSetArrayList.get(index).getKeyword());
        }else{
            homeUrlEditText.setText(getIntent().getStringExtra("SETTINGS_INITIAL_HOME_URL_KEY"));
        }

        findViewById(R.id.addSkipHeaderPageSaveButton).setOnClickListener((view -> {
            saveButtonPressed();
        }));
    }

    private void saveButtonPressed(){
        // Trimmed first, so a keyword of only spaces counts as empty and the page stays open with
        // the error.
        String keyword=keywordEditText.getText().toString().trim();
        if(keyword.isEmpty()){
            keywordEditText.setError(getResources().getString(R.string.Enter_a_keyword));
            return;
        }
        SkipHeaderDataSet skipHeaderDataSet;
        // The entry is the list's own object, so the setters below update the list without a set
        // call.
        if(index>=0){
            skipHeaderDataSet=skipHeaderDataSetArrayList.get(index);
        }else{
            skipHeaderDataSet=new SkipHeaderDataSet();
            skipHeaderDataSetArrayList.add(skipHeaderDataSet);
        }
        skipHeaderDataSet.setHomeUrl(homeUrlEditText.getText().toString().trim());
        skipHeaderDataSet.setKeyword(keyword);
        Utils.saveSkipHeaderArrayListToUserPreference(getApplicationContext(), skipHeaderDataSetArrayList);

        // Result 5 tells a skip-header page opened only to add a rule to close as well.
        if("TYPE_BACK_TO_ADD_SKIP_HEADER_PAGE".equals(getIntent().getStringExtra("TYPE"))){
            setResult(5);
        }else{
            setResult(RESULT_OK);
        }
        finish();
    }
}
