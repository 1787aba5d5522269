/*
 * Collects an online-library search: a keyword, a document type and a search condition, then opens
 * LibraryListActivity with them. Each type has its own pair of arrays for the condition spinner,
 * one of labels shown and one of codes sent. Choosing a type swaps the condition spinner's adapter
 * and records the type's position in currentChoose, so the condition listener reads the matching
 * code array. The submit button checks all three inputs and either starts the list screen or shows
 * a message explaining what is missing.
 */
package com.mivotro.hangzhou.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.base.CustomBaseActivity;

/**
 * 在线图书馆检索页面
 */
public class LibraryMainActivity extends CustomBaseActivity implements View.OnClickListener {
    private EditText libraryKeywordView;
    private TextView libraryMsgView;
    private ArrayAdapter<String> libraryTypeAdapter;
    private ArrayAdapter<String> libraryTypeSecAdapter;
    private Spinner libraryTypeSecView;
    private Spinner libraryTypeView;
    private Button submitBtnView;
    private Button backBtn = null;
    /**
     * Labels and codes are parallel arrays. Position 0 is a prompt whose code is empty, which the
     * submit check treats as nothing chosen; picking position 3, for example, sets libraryTypeStr
     * to Jour.
     */
    private String[] libraryTypeName = {"请选择图书类型", "图书", "会议论文", "期刊", "报纸", "专利", "学位论文"};
    private String[] libraryTypeValue = {"", "Book", "Huiyi", "Jour", "News", "Zhuan", "Thesis"};
    /**
     * Position last chosen in the type spinner. It decides which libraryTypeSecNValue array a
     * condition position is read from.
     */
    private int currentChoose = 0;
    private String[] libraryTypeSec1Name = {"请选择搜索条件", "全部字段", "书名", "作者"};
    /**
     * Each Name and Value pair must keep the same length and order, because a spinner position
     * taken from the names is used as an index into the values.
     */
    private String[] libraryTypeSec1Value = {"", "all", "1", "2"};
    private String[] libraryTypeSec2Name = {"请选择搜索条件", "全部字段", "标题", "作者", "关键词", "会议名称"};
    private String[] libraryTypeSec2Value = {"", "all", "1", "2", "3", "4"};
    private String[] libraryTypeSec3Name = {"请选择搜索条件", "全部字段", "标题", "作者", "刊名", "关键词", "作者单位"};
    private String[] libraryTypeSec3Value = {"", "all", "1", "2", "3", "4", "5"};
    private String[] libraryTypeSec4Name = {"请选择搜索条件", "全部字段", "标题", "作者", "来源"};
    private String[] libraryTypeSec4Value = {"", "all", "1", "2", "3"};
    private String[] libraryTypeSec5Name = {"请选择搜索条件", "全部字段", "专利名称", "申请号", "发明人", "IPC号"};
    private String[] libraryTypeSec5Value = {"", "all", "1", "2", "3", "4"};
    private String[] libraryTypeSec6Name = {"请选择搜索条件", "全部字段", "标题", "作者", "授予单位", "关键词"};
    private String[] libraryTypeSec6Value = {"", "all", "1", "2", "3", "4"};
    private String libraryMsgStr = "";
    private String libraryKeywordStr = "";
    private String libraryTypeSecStr = "";
    private String libraryTypeStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_library_main);
        initView();
        initCustomButton("在线图书馆");
    }

    private void initView() {
        libraryKeywordView = (EditText) findViewById(R.id.library_keyword);
        libraryMsgView = (TextView) findViewById(R.id.library_msg_txt);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        libraryTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, libraryTypeName);
        libraryTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        libraryTypeView = (Spinner) findViewById(R.id.library_type);
        libraryTypeView.setAdapter(libraryTypeAdapter);
        libraryTypeView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                libraryTypeStr = libraryTypeValue[position];
                // Positions 0 and 1 both use the book conditions, so with no type chosen the
                // condition spinner still offers the book list.
                switch (position) {
                    case 0:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec1Name);
                        break;
                    case 1:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec1Name);
                        break;
                    case 2:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec2Name);
                        break;
                    case 3:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec3Name);
                        break;
                    case 4:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec4Name);
                        break;
                    case 5:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec5Name);
                        break;
                    case 6:
                        libraryTypeSecAdapter = new ArrayAdapter<String>(LibraryMainActivity.this, android.R.layout.simple_spinner_item, libraryTypeSec6Name);
                        break;
                    default:
                        break;
                }
                libraryTypeSecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Swapping the adapter and clearing libraryTypeSecStr stops a condition chosen for
                // the old type from carrying over to the new one; the user must pick a condition
                // again.
                libraryTypeSecView.setAdapter(libraryTypeSecAdapter);
                libraryTypeSecStr = "";
                currentChoose = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The initial condition list matches type position 0.
        libraryTypeSecAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, libraryTypeSec1Name);
        libraryTypeSecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        libraryTypeSecView = (Spinner) findViewById(R.id.library_sec_type);
        libraryTypeSecView.setAdapter(libraryTypeSecAdapter);
        libraryTypeSecView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the code array of the type recorded in currentChoose. For example,
                // type position 5 with condition position 5 gives code 4, the IPC number field.
                switch (currentChoose) {
                    case 0:
                        libraryTypeSecStr = libraryTypeSec1Value[position];
                        break;
                    case 1:
                        libraryTypeSecStr = libraryTypeSec1Value[position];
                        break;
                    case 2:
                        libraryTypeSecStr = libraryTypeSec2Value[position];
                        break;
                    case 3:
                        libraryTypeSecStr = libraryTypeSec3Value[position];
                        break;
                    case 4:
                        libraryTypeSecStr = libraryTypeSec4Value[position];
                        break;
                    case 5:
                        libraryTypeSecStr = libraryTypeSec5Value[position];
                        break;
                    case 6:
                        libraryTypeSecStr = libraryTypeSec6Value[position];
                        break;
                    default:
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        submitBtnView = (Button) findViewById(R.id.submit_btn);
        submitBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Counts the checks that pass; all three must pass to submit.
                int canSubmit = 0;
                libraryKeywordStr = libraryKeywordView.getText().toString().trim();
                // Checks run in the order keyword, condition, type, and each failure overwrites
                // libraryMsgStr, so the last failing check is the one shown. With no keyword and
                // no type, the message asks for the type.
                if ("".equals(libraryKeywordStr)) {
                    libraryMsgStr = "请输入正确的关键字!";
                } else {
                    canSubmit++;
                }
                if ("".equals(libraryTypeSecStr)) {
                    libraryMsgStr = "请选择搜索条件!";
                } else {
                    canSubmit++;
                }
                if ("".equals(libraryTypeStr)) {
                    libraryMsgStr = "请选择图书类型!";
                } else {
                    canSubmit++;
                }
                if (canSubmit == 3) {
                    libraryMsgStr = "";
                    // Clears any earlier message. The three extras use the keys that
                    // LibraryListActivity.initView reads.
                    libraryMsgView.setText("");
                    Intent intent = new Intent(LibraryMainActivity.this, LibraryListActivity.class);
                    intent.putExtra("keyword", libraryKeywordStr);
                    intent.putExtra("searchPage", libraryTypeStr);
                    intent.putExtra("searchType", libraryTypeSecStr);
                    startActivity(intent);
                } else {
                    libraryMsgView.setText(libraryMsgStr);
                }
            }

        });

    }

    public void onClick(View v) {
        if (v == backBtn) {
            this.finish();
        }
    }
}
