/*
 * Collects what is needed to register a device at a storage site: a 20-character GUID (from the
 * launching intent or a scan result), a name, an address with coordinates, optional size and
 * equipment fields, and up to nine photos. On submit, checkAndAddColdStorage validates the form
 * and snapshots it into fields. If photos are chosen, uploadFile sends them one by one before
 * addColdStorage posts one request; with no photos it posts at once. Other screens report back
 * through onActivityResult, which updates the photo list, the GUID or the location. Those same
 * fields are what the final request sends.
 */
package com.ixsazo.iot.ch.iot.device.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.ixsazo.iot.ch.MyApplication;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.base.widget.NavigationBar;
import com.ixsazo.iot.ch.bean.QrCodeBean;
import com.ixsazo.iot.ch.bleLogger.utils.FileUtils;
import com.ixsazo.iot.ch.iot.device.adapter.ImagePickerAdapter;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.imageloader.GlideImageLoader;
import com.ixsazo.iot.ch.unit.device.utils.GetLocationUtil;
import com.ixsazo.iot.ch.util.IntentUtil;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.util.PreferenceUtils;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import com.lzy.imagepicker.ImagePicker;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request codes that onActivityResult matches on results that come back as RESULT_OK; the
     * location code is passed to IntentUtil.startActivity in onClick.
     */
    private static final int REQUEST_CODE_QRCODE = 1;
    private static final int REQUEST_CODE_SELECT_LOCATION = 2;

    @BindView(R.id.nav_bar)
    public NavigationBar mNav;

    @BindView(R.id.tv_device_guid)
    public TextView tv_device_guid;

    @BindView(R.id.tv_scenario)
    public TextView tv_scenario;

    @BindView(R.id.et_storageName)
    public ClearableEditText et_storageName;

    @BindView(R.id.et_storageVolume)
    public ClearableEditText et_storageVolume;

    @BindView(R.id.et_storageArea)
    public ClearableEditText et_storageArea;

    @BindView(R.id.et_compressor)
    public ClearableEditText et_compressor;

    @BindView(R.id.et_airConditioner)
    public ClearableEditText et_airConditioner;

    @BindView(R.id.et_electricControlBox)
    public ClearableEditText et_electricControlBox;

    @BindView(R.id.tv_storage_location)
    public TextView tv_storage_location;

    @BindView(R.id.tv_storage_select_location)
    public TextView tv_storage_select_location;

    @BindView(R.id.et_storage_address_detail)
    public ClearableEditText et_storage_address_detail;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.acb_add)
    public AppCompatButton acb_add;

    private ImagePickerAdapter adapter;
    /**
     * Shared by the adapter and the picker: each new pick is limited to this minus the images
     * already held, e.g. 9 - 4 = 5.
     */
    private int maxImgCount = 9;               //允许选择图片最大数

    /**
     * The same list object is handed to the adapter in initAdapter. onActivityResult appends to it
     * or replaces its contents, and uploadFile reads from it by uploadIndex.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * onItemClick treats this position as the add-photo cell; any other position opens a preview
     * at that index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Form values copied by checkAndAddColdStorage and read later by addColdStorage, after any
     * uploads have finished; guid may first come from the launching intent.
     */
    private String guid, name, addressDetail;
    private ProgressDialog progressDialog;
    /**
     * URLs returned by the uploads, in selection order; cleared on each submit and sent as the img
     * parameter.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Also the index of the next image to send; reset to 0 before each submit.
     */
    private int uploadIndex = 0;//已上传的图片个数
    /**
     * Sent as typeScenes; nothing in this class changes it from 2.
     */
    private int typeScenes = 2;//场景类型

    private String address;
    /**
     * Set from the application's cached location, from a location callback or from the map picker;
     * they stay 0.0 if none of these delivers.
     */
    private double longitude, latitude;

    /**
     * Parsed form of a scan result that contains '#'; only its GUID is used here.
     */
    private QrCodeBean mTempQrCodeBean;

    /**
     * Created on the first getLocation call and reused after that.
     */
    private GetLocationUtil locationUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_storage);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.getExtras().containsKey("guid")) {
            guid = intent.getStringExtra("guid");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片，请稍后...");

        initView();
        initAdapter();
        initImagePicker();
    }

    /**
     * Uses the location cached on the application when its address is non-empty. Otherwise it
     * starts a lookup whose callback fills the same fields later. The address goes into both the
     * label and the editable detail field, and only the detail field is submitted.
     */
    private void initView() {
        mNav.setTitleString(getString(R.string.title_add_device));
        if (!TextUtils.isEmpty(guid)) {
            tv_device_guid.setText(guid);
        }

        if (TextUtils.isEmpty(MyApplication.myAdress)) {
            getLocation();
        } else {
            address = MyApplication.myAdress;
            tv_storage_location.setText(address);
            et_storage_address_detail.setText(address);
            latitude = MyApplication.lat;
            longitude = MyApplication.lng;
        }


        acb_add.setOnClickListener(this);
        tv_storage_select_location.setOnClickListener(this);
        tv_scenario.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.getPrefBoolean(mContext, "configWifiSuccess", false)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> map;
        switch (v.getId()) {
            case R.id.acb_add:
                checkAndAddColdStorage();
                break;
            case R.id.tv_storage_select_location:
                map = new HashMap<>();
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                map.put("address", address);
                IntentUtil.startActivity(mContext, SelectLocationBDMapActivity.class, map, true, REQUEST_CODE_SELECT_LOCATION);
                break;
        }

    }

    /**
     * Reads the GUID from the label rather than the intent, so a scanned value takes precedence.
     * The checks run in order and stop at the first failure with a toast: empty GUID, GUID not
     * exactly 20 characters, blank name, blank scenario label. Whitespace-only text counts as
     * blank. Example: a 19-character GUID passes the first check and fails the second.
     */
    private void checkAndAddColdStorage() {

        guid = tv_device_guid.getText().toString();
        name = et_storageName.getText().toString();
        addressDetail = et_storage_address_detail.getText().toString();

        if (TextUtils.isEmpty(guid)) {
            Toast.makeText(this, R.string.toast_guid_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (guid.length() != 20) {
            Toast.makeText(this, R.string.toast_guid_length, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(this, "冷库名称为空，请输入！", Toast.LENGTH_SHORT).show();
            return;
        }
        String scenarioStr = tv_scenario.getText().toString();
        if (TextUtils.isEmpty(scenarioStr) || TextUtils.isEmpty(scenarioStr.trim())) {
            Toast.makeText(this, "没有查询到可选择的场景！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Resetting both values here makes a retry after a failed upload start again from the
        // first image with an empty URL list.
        imgUrlList.clear();
        uploadIndex = 0;

        if (selImageList.size() > 0) {
            // The maximum is the image count, so each successful upload moves the bar by one step.
            progressDialog.setMax(selImageList.size());
            progressDialog.show();
            uploadFile();
        } else {
            addColdStorage();
        }

    }


    /**
     * Builds the request in paramsObjectMap, which is cleared first so that values from an earlier
     * call cannot remain. The optional fields are sent as raw text and may be empty, and the time
     * zone is fixed. A response code of 0 sets the addDevice preference and closes the screen. Any
     * other code shows the server message and keeps the form. An HTTP 401 triggers relogin.
     */
    private void addColdStorage() {
        String storeVolume = et_storageVolume.getText().toString();
        String storeArea = et_storageArea.getText().toString();
        String compressor = et_compressor.getText().toString();
        String airConditioner = et_airConditioner.getText().toString();
        String electricControlBox = et_electricControlBox.getText().toString();

        paramsObjectMap.clear();
        paramsObjectMap.put("deviceGuid", guid);
        paramsObjectMap.put("storageName", name);
        paramsObjectMap.put("timeZone", "Asia/Shanghai");
        paramsObjectMap.put("address", addressDetail);
        paramsObjectMap.put("longitude", longitude);
        paramsObjectMap.put("latitude", latitude);
        // An empty list when no photos were chosen, because checkAndAddColdStorage cleared it.
        paramsObjectMap.put("img", imgUrlList);
        paramsObjectMap.put("typeScenes", typeScenes);
        paramsObjectMap.put("storageVolume", storeVolume);
        paramsObjectMap.put("storageArea", storeArea);
        paramsObjectMap.put("compressor", compressor);
        paramsObjectMap.put("airConditioner", airConditioner);
        paramsObjectMap.put("electricControlBox", electricControlBox);

        APIAction.addDeviceNew(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
                addLoad();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                removeLoad();
                if (response.code() == 401) {
                    relogin();
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    PreferenceUtils.setPrefBoolean(AddDeviceActivity.this, "addDevice", true);
                    Toast.makeText(mContext, getString(R.string.toast_add_device_success), Toast.LENGTH_SHORT).show();
                    finish();
                }


            }
        });
    }

    /**
     * Uploads the selected images one at a time, in list order. Each success appends the returned
     * URL and calls this method again, so imgUrlList keeps the same order as selImageList. Only
     * after the last image does it dismiss the dialog and submit; a failed upload dismisses it and
     * submits nothing. Precondition: uploadIndex <
     * selImageList.size(). For example, with 3 images the progress goes 1, 2, 3, and then
     * addColdStorage runs.
     */
    private void uploadFile() {
        ImageItem imageItem = selImageList.get(uploadIndex);
        File file = new File(FileUtils.getPath(mContext, imageItem.uri));
        APIAction.uploadFile(mContext, mOkHttpHelper, file, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressDialog.dismiss();
                Toast.makeText(mContext, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                progressDialog.dismiss();
                if (response.code() == 401) {
                    relogin();
                } else {
                    Toast.makeText(mContext, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code stops the chain here: the remaining images are not sent and
                // addColdStorage never runs.
                if (baseResponse.getCode() != 0) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    imgUrlList.add((String) baseResponse.getData());
                    uploadIndex++;
                    progressDialog.setProgress(uploadIndex);
                    if (uploadIndex < selImageList.size()) {
                        uploadFile();
                    } else {
                        progressDialog.dismiss();
                        addColdStorage();
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // The add cell opens the picker limited to the free slots. Any other cell opens a preview
        // of the adapter's current images. The preview returns its list under RESULT_CODE_BACK,
        // and onActivityResult replaces the selection with it.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(mContext, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;

        // Only the QR and location results come back as RESULT_OK. The picker and preview screens
        // are recognised by ImagePicker's result codes RESULT_CODE_ITEMS and RESULT_CODE_BACK,
        // so they are checked in separate branches.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_QRCODE) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("result")) {
                    result = bundle.getString("result", "");
                    // A scan shorter than 20 characters is rejected. One containing '#' is parsed
                    // and only its GUID is shown; otherwise the whole text becomes the GUID. The
                    // exact length is checked again on submit.
                    if (!TextUtils.isEmpty(result) && result.length() >= 20) {
                        if (result.contains("#")) {
                            mTempQrCodeBean = QrCodeBean.generateQRCode(result);
                            if (null == mTempQrCodeBean) {
                                Toast.makeText(mContext, R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Toast.makeText(mContext, R.string.toast_scan_success, Toast.LENGTH_SHORT).show();
                            tv_device_guid.setText(mTempQrCodeBean.getGuid());
                        } else {
                            tv_device_guid.setText(result);
                        }
                    } else {
                        Toast.makeText(mContext, R.string.toast_qr_code_error, Toast.LENGTH_SHORT).show();
                    }
                }

            } else if (requestCode == REQUEST_CODE_SELECT_LOCATION) {
                Bundle bundle = data.getExtras();
                // The coordinates are read only when the address key is present; a missing double
                // key yields 0.0.
                if (bundle != null && bundle.containsKey("address")) {
                    address = bundle.getString("address", "");
                    tv_storage_location.setText(address);
                    et_storage_address_detail.setText(address);
                    latitude = bundle.getDouble("latitude");
                    longitude = bundle.getDouble("longitude");
                }
            }


        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // New picks are appended to the existing ones; the limit set in onItemClick
                // already counts the images held.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview returns the full remaining list, so it replaces the selection
                    // instead of adding to it.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


    /**
     * Sets up the shared location helper only once, but registers a new listener on each call. A
     * null location leaves the fields unchanged, and a failed lookup changes nothing.
     */
    private void getLocation() {
        if (locationUtil == null) {
            locationUtil = GetLocationUtil.getInstance();
            locationUtil.initLocation(this, true);
        }
        locationUtil.setGetLocationResultListener(new GetLocationUtil.GetLocationResultListener() {
            @Override
            public void onSuccess(BDLocation location) {
                if (location != null) {
                    address = location.getAddrStr();
                    tv_storage_location.setText(address);
                    et_storage_address_detail.setText(address);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }

            @Override
            public void onFaile() {

            }
        });
        locationUtil.start(true);
    }


    /**
     * The adapter gets selImageList itself, so changes made in onActivityResult appear after
     * setImages. Images are laid out in two columns.
     */
    private void initAdapter() {
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Configures the shared picker: several images can be picked at once, there is no cropping,
     * and the focus box is 1000 by 1000. onItemClick lowers the limit before each later pick.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxImgCount);      //当前剩余可选择的图片数
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
    }
}
