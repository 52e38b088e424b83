/*
 * Fills a list screen from three bundled text assets. Entries in item.txt are separated by a tab
 * before a line break, and entries in content.txt by blank lines. The two are paired by index into
 * maps that SimpleAdapter binds to a title and a text view. title.txt is read too, but only its
 * line count is used, in a log line. The lists are created in initData, so that method has to run
 * before doBusiness.
 */
package iss.com.party_member_pro.activity.party_member;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import iss.com.party_member_pro.R;
import iss.com.party_member_pro.base.CustomClickListener;
import iss.com.party_member_pro.base.MyBaseActivity;
import iss.com.party_member_pro.ui.CustomTitleBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShouldKnowActivity extends MyBaseActivity {

    private static final String TAG="ShouldKnowActivity";

    private CustomTitleBar title_titlebar;
    private ListView should_know_list;
    private Context mContext;
    private List<String> titleLst;
    private List<String> itemLst;
    private List<String> contentLst;
    private List<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();

    //单击
    CustomClickListener clickListener=new CustomClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.titlebar_img_left:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_should_know);
        mContext=this;
        title_titlebar=findViewById(R.id.titlebar_layout);
        should_know_list=findViewById(R.id.should_know_list);
    }

    @Override
    public void initListeners() {
        title_titlebar.setTitle(getResources().getString(R.string.branch_space_item2));
        //点击事件
        title_titlebar.setOnClick(clickListener);
    }

    @Override
    public void initData() {
        titleLst=new ArrayList<String>();
        itemLst=new ArrayList<String>();
        contentLst=new ArrayList<String>();
    }

    @Override
    public void doBusiness() {
        String titleStr=readAssetsTxt("title.txt");
        String[] strs=titleStr.split("\n");

        for(String item:strs){
            titleLst.add(item);
        }

        String itemStr=readAssetsTxt("item.txt");
        // readAssetsTxt rejoins lines with "\n", so an entry ends wherever a line ends with a tab.
        // A blank line likewise becomes "\n\n" in content.txt.
        String[] strsArry=itemStr.split("\t\n");
        String contentStr=readAssetsTxt("content.txt");
        String[] txtsArry=contentStr.split("\n\n");
        // The row count is the longer of the two arrays, and missing values become empty strings.
        // For example, 3 items and 5 contents give 5 rows, and rows 3 and 4 have an empty title.
        int lengthNum=strsArry.length>=txtsArry.length?strsArry.length:txtsArry.length;
        for(int i=0;i<lengthNum;i++){
            String itemVal="";
            if(i<strsArry.length){
                itemVal=strsArry[i];
            }
            String txtVal="";
            if(i<txtsArry.length){
                txtVal=txtsArry[i];
            }
            contentLst.add(itemVal);
            itemLst.add(txtVal);
            HashMap<String,Object> map=new HashMap<>();
            map.put("title",itemVal);
            map.put("content",txtVal);
            list.add(map);
        }
        Log.e(TAG,titleLst.size()+"_"+itemLst.size()+"_"+contentLst.size());


        // The keys "title" and "content" map, in order, to text_title and text_txt.
        SimpleAdapter adapter = new SimpleAdapter(mContext, list, R.layout.text_list_item,
                new String[]{"title","content"}, new int[]{R.id.text_title, R.id.text_txt});
        should_know_list.setAdapter(adapter);

    }

    //读取txt
    public String readAssetsTxt(String fileName){
        // Each line gets a trailing "\n", the last one included. If opening or reading fails,
        // whatever was read so far is returned. An empty result still splits into one empty
        // string, so doBusiness then shows a single blank row.
        StringBuffer sb=new StringBuffer();
        AssetManager assetManager=getAssets();
        try{
            InputStream is=assetManager.open(fileName);
            // No charset is given, so the platform default charset decodes the asset.
            BufferedReader br=new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();
            while (line != null){   //直到读完为止
                sb.append(line+"\n");
                line=br.readLine();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return sb.toString();
    }

}
