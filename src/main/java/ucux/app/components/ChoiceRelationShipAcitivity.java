/*
 * Shows a list of relationship names loaded from a string array resource and returns the tapped
 * name to the calling screen as an OK result under the extra "extra_string". The header's image
 * button opens a text-input screen through IntentUtil, and the name it returns is inserted at the
 * top of the list. initDatas creates the adapter that onItemClick and onActivityResult later read
 * and change. Any failure during setup goes to AppUtil.screenLoadError.
 */
package ucux.app.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.adapters.SingleLineAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.impl.ISingleLine;

public class ChoiceRelationShipAcitivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Identifies the add-relationship reply in onActivityResult; no other request code is handled
     * there.
     */
    private static final int REQUEST_CODE_ADD = 1;

    /**
     * Assigned only in initDatas, so item clicks and results assume setup finished without an
     * exception.
     */
    SingleLineAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try as well, so even its failure is routed to
        // screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_morebtn_loading);
            findViews();
            initDatas();
        }catch (Exception e){
            AppUtil.screenLoadError(this,e);
        }
    }

    private void findViews(){

        findViewById(R.id.backRLot).setOnClickListener(this);
        ((TextView)findViewById(R.id.appTitle)).setText("选择关系");

        // The right-side header button is reused as the add control; onClick recognises it by the
        // right_imgbtn id.
        ImageButton imgBtn = (ImageButton)findViewById(R.id.right_imgbtn);
        imgBtn.setImageResource(R.drawable.slt_add_small);
        imgBtn.setOnClickListener(this);
    }

    private void initDatas(){
        // Each array entry becomes one row, in resource order; a three-entry array gives three
        // rows.
        String[] names = getResources().getStringArray(R.array.relationships);
        List<RelationShip> relationShips = new ArrayList<>();
        for (String name:names) {
            relationShips.add(new RelationShip(name));
        }
        ListView mListView = (ListView)findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        adapter = new SingleLineAdapter(this,relationShips);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Position indexes the adapter's current list, so it accounts for rows added at index
            // 0 after setup.
            String relationShip = adapter.getItemString(position);

            Intent it = new Intent();
            // The caller reads the choice from "extra_string", the same key the input screen uses
            // for the reply read in onActivityResult.
            it.putExtra("extra_string",relationShip);
            setResult(RESULT_OK,it);
            finish();
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }


    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.backRLot) {
                finish();
            }

            else if(v.getId() == R.id.right_imgbtn){
                IntentUtil.runGetStringActy(this,REQUEST_CODE_ADD,"新增关系","与孩子的关系","");
            }
        }catch(Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, leaving the list unchanged.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ADD){
            try{
                String newName = data.getStringExtra("extra_string");
                RelationShip relationShip = new RelationShip(newName);
                // Index 0 puts the new name first and moves the existing rows down one place;
                // duplicate names are not checked, and notifyDataSetChanged is needed to redraw
                // the list.
                adapter.getDatas().add(0,relationShip);
                adapter.notifyDataSetChanged();

            }catch (Exception e){
                AppUtil.showExceptionMsg(this,e);
            }
        }
    }

    /**
     * Row model for SingleLineAdapter: every instance reports primary key 0, so only the title
     * tells rows apart.
     */
    private static class RelationShip implements ISingleLine{

        String name;
        public RelationShip(String name){
            this.name = name;
        }

        @Override
        public long getPrimaryKey() {
            return 0;
        }

        @Override
        public String getTitle() {
            return this.name;
        }
    }
}
