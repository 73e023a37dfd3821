/*
 * Shows saved read records in a grid and lets the user open or delete them. Tapping an item opens
 * PaperReadActivity for its issue. A long press puts PaperRecentAdapter into select mode and shows
 * the operation bar, whose buttons select every item, delete the selected records from the
 * database, or leave select mode. refresh() lets outside code reload the adapter.
 */
package dradavex.com.renratix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.log.ALog;
import com.renratix.DradaVexApp;
import com.renratix.adapter.PaperRecentAdapter;
import com.renratix.greendao.ReadRecord;
import com.renratix.greendao.ReadRecordDao;

import java.util.Iterator;
import java.util.Set;

public class RecentPaperFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,View.OnClickListener
{
    private GridView mListLV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_paper,null);
        mListLV = v.findViewById(R.id.list);
        mOperationLL = v.findViewById(R.id.operation);
        mCancelBTN = v.findViewById(R.id.cancel);
        mCancelBTN.setOnClickListener(this);
        mAllBTN = v.findViewById(R.id.all);
        mAllBTN.setOnClickListener(this);
        mDeleteBTN = v.findViewById(R.id.delete);
        mEmptyTV = v.findViewById(R.id.empty);
        mDeleteBTN.setOnClickListener(this);
        mListLV.setOnItemClickListener(this);
        mListLV.setOnItemLongClickListener(this);
        // The adapter loads its records before it is attached, and the grid shows the empty view
        // when there are none.
        mAdapter = new PaperRecentAdapter(container.getContext());
        mAdapter.update();
        mListLV.setEmptyView(v.findViewById(R.id.empty));
        mListLV.setAdapter(mAdapter);
        return v;
    }
    private PaperRecentAdapter mAdapter;
    private LinearLayout mOperationLL;
    private Button mCancelBTN;
    private Button mAllBTN;
    private Button mDeleteBTN;
    private TextView mEmptyTV;

    /**
     * Does nothing until onCreateView has created the adapter.
     */
    public void refresh(){
        if(mAdapter!=null){
            mAdapter.update();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are ReadRecord objects; the issue id is narrowed to int for the launcher.
        ReadRecord rr = (ReadRecord) parent.getItemAtPosition(position);
        PaperReadActivity.startActivity(getActivity(),rr.getIssueUUID().intValue());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.enterSelectMode();
        mOperationLL.setVisibility(View.VISIBLE);
        // The long press is consumed, so lifting the finger does not also click the item.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.all){
            mAdapter.selectAll();
        }else if(v.getId()==R.id.delete){

            ReadRecordDao operator = DradaVexApp.getInstance().getReadRecordDao();
            // The keys of the adapter's map are used as record primary keys, and each one is
            // deleted by key.
            Set<Long> sets = mAdapter.getMap().keySet();
            Iterator<Long> iter = sets.iterator();
            while (iter.hasNext()){
                ALog.e("long");
                Long l = iter.next();
                operator.deleteByKey(l);
            }
            // The toast appears only when at least one record was selected.
            if(sets.size()>0)
                ToastUtil.showShortToast(getActivity(),R.string.str_delete_success);
            // The adapter reloads from the database first, then exitSelectMode() leaves select mode.
            mAdapter.update();
            mAdapter.exitSelectMode();
            mOperationLL.setVisibility(View.GONE);
        }else if(v.getId()==R.id.cancel){
            // Cancel leaves select mode without touching the database.
            mAdapter.exitSelectMode();
            mOperationLL.setVisibility(View.GONE);
        }
    }
}
