/*
 * Shows and edits the details of one cold storage unit: its name, size, equipment, location,
 * device state, time zone and a grid of install photos. Loading goes from getColdStorageInfo to
 * updateView, which starts queryTimeZoneDict, and to updateImageList when photos must be rebuilt.
 * Edits from the info dialog or the time-zone picker go through modifyColdStorage, which reloads
 * the info on success. New photos are uploaded one by one by uploadFile, and the collected paths
 * are then saved by saveStorageImg, which reloads with photos. paramsMap and paramsObjectMap are
 * shared by all requests and cleared before each use, so only one request of each kind should be
 * pending at a time.
 */
package com.ixsazo.iot.ch.iot.device.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.app.APIAction;
import com.ixsazo.iot.ch.bleLogger.utils.FileUtils;
import com.ixsazo.iot.ch.bleLogger.utils.PickerUtils;
import com.ixsazo.iot.ch.iot.device.activity.SelectLocationBDMapActivity;
import com.ixsazo.iot.ch.iot.device.adapter.ImagePickerAdapter;
import com.ixsazo.iot.ch.network.newModel.BaseResponse;
import com.ixsazo.iot.ch.network.newModel.ColdStorageInfoResponse;
import com.ixsazo.iot.ch.network.newModel.DevicePermissionResponse;
import com.ixsazo.iot.ch.network.newModel.DictListResponse;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.unit.device.imageloader.GlideImageLoader;
import com.ixsazo.iot.ch.util.JsonUtils;
import com.ixsazo.iot.ch.util.PreferenceUtils;
import com.ixsazo.iot.ch.view.base.BaseFragment;
import com.ixsazo.iot.ch.view.widget.ClearableEditText;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class ColdStorageInfoFragment extends BaseFragment implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private static final String TAG = "ColdStorageInfo";
    /**
     * Request code for the map location picker; it is told apart from the image codes 100 and 101
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 2;
    /**
     * Position the adapter reports for the add tile, which is not a real photo index; onItemClick
     * checks for it to open the picker instead of the preview.
     */
    public final static int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;

    @BindView(R.id.tv_coldStorage_name)
    public TextView tv_coldStorage_name;
    @BindView(R.id.tv_coldStorage_volume)
    public TextView tv_coldStorage_volume;
    @BindView(R.id.tv_coldStorage_area)
    public TextView tv_coldStorage_area;
    @BindView(R.id.tv_vip_expire)
    public TextView tv_vip_expire;
    @BindView(R.id.iv_vip)
    public ImageView iv_vip;
    @BindView(R.id.tv_create_time)
    public TextView tv_create_time;
    @BindView(R.id.tv_create_user)
    public TextView tv_create_user;
    @BindView(R.id.tv_device_state)
    public TextView tv_device_state;
    @BindView(R.id.tv_device_timezone)
    public TextView tv_device_timezone;
    @BindView(R.id.tv_last_time)
    public TextView tv_last_time;
    @BindView(R.id.tv_device_guid)
    public TextView tv_device_guid;
    @BindView(R.id.tv_compressor)
    public TextView tv_compressor;
    @BindView(R.id.tv_airConditioner)
    public TextView tv_airConditioner;
    @BindView(R.id.tv_electricControlBox)
    public TextView tv_electricControlBox;
    @BindView(R.id.tv_device_type)
    public TextView tv_device_type;

    @BindView(R.id.ll_install_info)
    public LinearLayout ll_install_info;

    @BindView(R.id.tv_address)
    public TextView tv_address;

    @BindView(R.id.iv_modify)
    public ImageView iv_modify;

    /**
     * Set only when the edit dialog is built, so that a location picked on the map can be written
     * back into the open dialog.
     */
    private ClearableEditText et_address;

    /**
     * Read from the arguments in onCreate and sent as the key of every request made here.
     */
    private long coldStorageId;
    /**
     * Edit rights from the arguments: the time-zone picker works only when this is 1, while the
     * edit dialog is refused only when it is 0.
     */
    private int setStatus;
    private List<DevicePermissionResponse.DataBean> permissionList = new ArrayList<DevicePermissionResponse.DataBean>();

    /**
     * Last loaded info; null until the first successful load, so the edit dialog checks it before
     * opening.
     */
    private ColdStorageInfoResponse.DataBean dataBean;
    /**
     * Time-zone dictionary entries; kept in the same order as timeZoneList so that a label and its
     * data code share an index.
     */
    private List<DictListResponse.DataBean> dataBeanList = new ArrayList<>();
    private List<String> timeZoneList = new ArrayList<>();
    private View view;
    /**
     * Upper limit on photos; the picker limit is this minus the photos already shown.
     */
    private int maxImgCount = 9;
    private ArrayList<ImageItem> selImageList = new ArrayList<>();//当前选择的所有图片
    /**
     * Replaced by the picker's result list; uploadIndex walks through it during an upload.
     */
    private ArrayList<ImageItem> addImageList = new ArrayList<>();//当前上传的所有图片

    private ProgressDialog progressDialog;
    private ImagePickerAdapter adapter;
    private int uploadIndex = 0;
    /**
     * Relative photo paths as stored by the server, without the file host prefix; this is the list
     * saveStorageImg sends.
     */
    private List<String> imgUrlList = new ArrayList<>();

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Both values come from the DEVICE_INSTALL_MESSAGE permission entry, where 1 means allowed; if
     * either is 1, the install section and photos are shown.
     */
    private int installViewPermission = 0;
    private int installSetPermission = 0;

    /**
     * Current location, sent to the map picker as its start point and saved with the info; filled
     * by each load and replaced by a map pick.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * isRefreshImg set to true also rebuilds the photo grid from the server list; after text edits
     * false is passed so the grid is left as it is.
     */
    private void getColdStorageInfo(boolean isRefreshImg) {
        paramsMap.clear();
        paramsMap.put("coldStorageId", String.valueOf(coldStorageId));
        APIAction.getColdStorageInfo(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // A non-zero code is a server error; its message is shown and the current screen
                // stays as it was.
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ColdStorageInfoResponse coldStorageInfoResponse = JsonUtils.fromJson(result, ColdStorageInfoResponse.class);
                    dataBean = coldStorageInfoResponse.getData();
                    address = dataBean.getAddress();
                    // Coordinates are copied only when present, so a missing value keeps the
                    // previous one (0.0 before any load).
                    if (dataBean.getLatitude() != null) {
                        latitude = dataBean.getLatitude();
                    }
                    if (dataBean.getLongitude() != null) {
                        longitude = dataBean.getLongitude();
                    }
                    // 更新界面
                    updateView();
                    if (isRefreshImg) {
                        updateImageList();
                    }
                }
            }

            @Override
            public void onError(Response httpResponse, int errorCode, Exception error) {
                removeLoad();
                // A 401 means the session is no longer valid and the user has to log in again.
                if (httpResponse.code() == 401) {
                    relogin();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            // Called before the request is sent; each callback above pairs it with removeLoad on
            // success, error and failure.
            @Override
            public void onRequestBefore() {
                addLoad();
            }
        });
    }

    /**
     * Factory that stores the arguments onCreate reads back. The permission list must be
     * Serializable, for example an ArrayList, or the cast fails.
     */
    public static ColdStorageInfoFragment getInstance(long coldStorageId, List<DevicePermissionResponse.DataBean> permissionList, int setStatus) {
        ColdStorageInfoFragment fragment = new ColdStorageInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("coldStorageId", coldStorageId);
        bundle.putSerializable("permissionList", (Serializable) permissionList);
        bundle.putInt("setStatus", setStatus);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initAdapter() {
        // The adapter receives selImageList and the limit; the fragment passes the same list back
        // through setImages after each change.
        adapter = new ImagePickerAdapter(getActivity(), selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Two-column photo grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings also apply to other screens that use
        // it; onItemClick later lowers the select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);        //是否裁剪
        imagePicker.setSelectLimit(maxImgCount);   //选中数量限制
        imagePicker.setFocusWidth(1000);   //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(1000);  //裁剪框的高度，单位像素
    }

    private void initView() {

        // Time-zone picker: it needs setStatus 1 and a loaded dictionary. Until queryTimeZoneDict
        // has filled timeZoneList, a click does nothing.
        tv_device_timezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setStatus == 1) {
                    if (timeZoneList.size() > 0) {
                        try {
                            PickerUtils.onPickerTimezone(getActivity(), tv_device_timezone, timeZoneList, new PickerUtils.MyPickClickListener() {
                                @Override
                                public void onPickClick(String value) {
                                    paramsObjectMap.clear();
                                    paramsObjectMap.put("storageId", coldStorageId);
                                    String dataCode = "";
                                    // Turns the chosen label back into its data code. The loop
                                    // does not stop early, so with duplicate labels the last match
                                    // wins, and with no match an empty code is sent.
                                    for (DictListResponse.DataBean bean : dataBeanList) {
                                        if (bean.getLabel().equals(value)) {
                                            dataCode = bean.getDataCode();
                                        }
                                    }
                                    // Only storageId and timeZone go into the map, so the
                                    // addDevice flag in modifyColdStorage is not set by this path.
                                    paramsObjectMap.put("timeZone", dataCode);
                                    // No dialog is passed because the picker closes by itself.
                                    modifyColdStorage(null);
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 0 is refused here, so any other setStatus value opens the dialog, unlike
                // the time-zone picker, which needs exactly 1.
                if (setStatus == 0) {
                    Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                } else if (dataBean != null) { // the dialog is filled from the loaded info
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    View modifyInfoView = mLayoutInflater.inflate(R.layout.layout_custom_popup_modify_storage_info, null);
                    final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(modifyInfoView).show();
                    dialog.setCancelable(true);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_round_big);

                    // 获取屏幕宽度
                    WindowManager wm = getActivity().getWindowManager();
                    Display display = wm.getDefaultDisplay();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // The dialog is 80% of the display width: on a 1080 px wide display,
                    // (int)(1080 * 0.8) gives 864 px.
                    params.width = (int) (display.getWidth() * 0.8);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);

                    final ClearableEditText et_coldStorage_name = modifyInfoView.findViewById(R.id.et_coldStorage_name);
                    et_coldStorage_name.setText(dataBean.getStorageName());
                    final ClearableEditText et_coldStorage_volume = modifyInfoView.findViewById(R.id.et_coldStorage_volume);
                    et_coldStorage_volume.setText(dataBean.getStorageVolume());
                    final ClearableEditText et_coldStorage_area = modifyInfoView.findViewById(R.id.et_coldStorage_area);
                    et_coldStorage_area.setText(dataBean.getStorageArea());
                    final ClearableEditText et_compressor = modifyInfoView.findViewById(R.id.et_compressor);
                    et_compressor.setText(dataBean.getCompressor());
                    final ClearableEditText et_airConditioner = modifyInfoView.findViewById(R.id.et_airConditioner);
                    et_airConditioner.setText(dataBean.getAirConditioner());
                    final ClearableEditText et_electricControlBox = modifyInfoView.findViewById(R.id.et_electricControlBox);
                    et_electricControlBox.setText(dataBean.getElectricControlBox());

                    // Stored in the field, not a local variable, so that onActivityResult can fill
                    // in the address picked on the map.
                    et_address = modifyInfoView.findViewById(R.id.et_address);
                    et_address.setText(dataBean.getAddress());

                    TextView tv_storage_select_location = modifyInfoView.findViewById(R.id.tv_storage_select_location);
                    tv_storage_select_location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the map starting from the current coordinates and address; the
                            // result comes back with REQUEST_CODE_SELECT_LOCATION.
                            Intent intent = new Intent(mContext, SelectLocationBDMapActivity.class);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            intent.putExtra("address", address);
                            startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
                        }
                    });

                    Button btn_cancel = modifyInfoView.findViewById(R.id.btn_cancel);
                    Button btn_sure = modifyInfoView.findViewById(R.id.btn_sure);
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btn_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String storageName = et_coldStorage_name.getText().toString();
                            // Only an empty name stops the save; the other fields may be sent
                            // empty.
                            if (TextUtils.isEmpty(storageName)) {
                                Toast.makeText(mContext, "请输入50个字以内的冷库名称！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String storageVolume = et_coldStorage_volume.getText().toString();
                            String storageArea = et_coldStorage_area.getText().toString();

                            String compressor = et_compressor.getText().toString();
                            String airConditioner = et_airConditioner.getText().toString();
                            String electricControlBox = et_electricControlBox.getText().toString();

                            // The address is taken from the text box, so a manual edit after a map
                            // pick is what gets saved, together with the picked coordinates.
                            String address = et_address.getText().toString();
                            paramsObjectMap.clear();
                            paramsObjectMap.put("storageId", coldStorageId);
                            paramsObjectMap.put("storageName", storageName);
                            paramsObjectMap.put("storageVolume", storageVolume);
                            paramsObjectMap.put("storageArea", storageArea);
                            paramsObjectMap.put("compressor", compressor);
                            paramsObjectMap.put("airConditioner", airConditioner);
                            paramsObjectMap.put("electricControlBox", electricControlBox);
                            paramsObjectMap.put("address", address);
                            // latitude and longitude come from the fields, not from the dialog, so
                            // they are either the loaded values or the last map pick.
                            paramsObjectMap.put("longitude", longitude);
                            paramsObjectMap.put("latitude", latitude);
                            // The dialog is passed so that it closes only on a successful save and
                            // stays open with its input if the save fails.
                            modifyColdStorage(dialog);
                        }
                    });
                }
            }
        });
    }

    private void modifyColdStorage(final AlertDialog dialog) {
        // Shared by the info dialog and the time-zone picker; the caller fills paramsObjectMap
        // beforehand.
        APIAction.modifyColdStorage(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                // The server message is shown for both success and error codes.
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Reads the shared map after the response, so this relies on no other request
                    // clearing it in the meantime. Only a save from the info dialog includes
                    // storageName and sets the addDevice preference.
                    if (paramsObjectMap.containsKey("storageName")) {
                        PreferenceUtils.setPrefBoolean(getActivity(), "addDevice", true);
                    }
                    // Reloads the text fields but not the photos, so the grid is not rebuilt.
                    getColdStorageInfo(false);
                }
            }

            @Override
            public void onError(Response httpResponse, int errorCode, Exception error) {
                removeLoad();
                if (httpResponse.code() == 401) {
                    relogin();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }
        });
    }

    /**
     * 保存冷库图片
     */
    private void saveStorageImg() {
        // The full list of paths is sent, so this call sets the whole photo set, not just the
        // newly added photos.
        paramsObjectMap.clear();
        paramsObjectMap.put("id", coldStorageId);
        paramsObjectMap.put("img", imgUrlList);
        APIAction.saveStorageImg(mContext, mOkHttpHelper, paramsObjectMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                removeLoad();
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (baseResponse.getCode() == 0) {
                    // After a save, reloading with photos rebuilds the grid from the server list.
                    getColdStorageInfo(true);
                }
            }

            @Override
            public void onError(Response httpResponse, int errorCode, Exception error) {
                removeLoad();
                if (httpResponse.code() == 401) {
                    relogin();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                removeLoad();
            }

            @Override
            public void onRequestBefore() {
                addLoad();
            }
        });
    }

    /**
     * Fills the install section from dataBean; it must run after a successful load, and the
     * adapter must already exist.
     */
    private void updateImageList() {
        if (installViewPermission == 1 || installSetPermission == 1) {
            String address = dataBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                tv_address.setText(address);
            }
            // The list is reset to the server's paths, so a following upload adds to the saved
            // set. For example, with 2 saved and 3 new photos, saveStorageImg sends 5 paths.
            imgUrlList.clear();
            if (dataBean.getColdStorageImgList() != null) {
                imgUrlList.addAll(dataBean.getColdStorageImgList());
            }
            selImageList.clear();
            // setImages is called only when at least one path exists; with an empty server list
            // only selImageList is cleared here.
            if (imgUrlList != null && imgUrlList.size() > 0) {
                for (String imgUrl : imgUrlList) {
                    ImageItem item = new ImageItem();
                    // Server paths are relative, so the file host prefix is added to build the
                    // URI; the preview result path removes it again.
                    item.uri = Uri.parse("http://files.storage.example" + imgUrl);
                    selImageList.add(item);
                }
                // 刷新图片列表
                adapter.setImages(selImageList);
            }
        } else {
            // Without view or set permission the install section is hidden again, matching the
            // choice made in onCreateView.
            ll_install_info.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        // Except for the name, each field below is written only when the server value is
        // non-empty, so an empty value leaves the old text.
        tv_coldStorage_name.setText(dataBean.getStorageName());
        if (!TextUtils.isEmpty(dataBean.getStorageVolume())) {
            tv_coldStorage_volume.setText(dataBean.getStorageVolume());
        }
        if (!TextUtils.isEmpty(dataBean.getStorageArea())) {
            tv_coldStorage_area.setText(dataBean.getStorageArea());
        }
        ColdStorageInfoResponse.DataBean.VipInfoBean vipInfoBean = dataBean.getVipInfo();
        if (vipInfoBean != null) {
            if (!TextUtils.isEmpty(vipInfoBean.getDeviceExpireDate())) {
                tv_vip_expire.setText(vipInfoBean.getDeviceExpireDate());
            }
            // The VIP level icon is loaded from the given address by Glide; nothing is loaded when
            // vipInfo is absent.
            Glide.with(mContext).load(vipInfoBean.getLevelIcon()).into(iv_vip);
        }
        if (!TextUtils.isEmpty(dataBean.getStorageCreate())) {
            tv_create_time.setText(dataBean.getStorageCreate());
        }
        if (!TextUtils.isEmpty(dataBean.getCreatorName())) {
            tv_create_user.setText(dataBean.getCreatorName());
        }
        //online_flag alarm_flag
        if (dataBean.isOnlineFlag()) {
            if (!dataBean.isAlarmFlag()) {
                tv_device_state.setText("正常");
                tv_device_state.setTextColor(getResources().getColor(R.color.green));
            } else {
                tv_device_state.setText("告警");
                tv_device_state.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            if (!dataBean.isAlarmFlag()) {
                tv_device_state.setText("离线");
            } else {
                tv_device_state.setText("离线 告警");
            }
            tv_device_state.setTextColor(getResources().getColor(R.color.red));
        }
        if (!TextUtils.isEmpty(dataBean.getTimeZone())) {
            // The label is filled in when the dictionary returns. That response also fills the
            // lists the picker needs, so an empty time-zone code leaves the picker empty.
            queryTimeZoneDict(dataBean.getTimeZone());
        }
        if (!TextUtils.isEmpty(dataBean.getGmtRealTimeData())) {
            tv_last_time.setText(dataBean.getGmtRealTimeData());
        }
        if (!TextUtils.isEmpty(dataBean.getDeviceGuid())) {
            tv_device_guid.setText(dataBean.getDeviceGuid());
        }
        if (!TextUtils.isEmpty(dataBean.getCompressor())) {
            tv_compressor.setText(dataBean.getCompressor());
        }
        if (!TextUtils.isEmpty(dataBean.getAirConditioner())) {
            tv_airConditioner.setText(dataBean.getAirConditioner());
        }
        if (!TextUtils.isEmpty(dataBean.getElectricControlBox())) {
            tv_electricControlBox.setText(dataBean.getElectricControlBox());
        }
        if (!TextUtils.isEmpty(dataBean.getDeviceTypeName())) {
            tv_device_type.setText(dataBean.getDeviceTypeName());
        }
        if (!TextUtils.isEmpty(dataBean.getAddress())) {
            tv_address.setText(dataBean.getAddress());
        }
    }

    /**
     * 上传图片文件
     */
    private void uploadFile() {
        // Uploads run one at a time, chained through the callback. uploadIndex moves forward only
        // on a code-0 response, and that same response triggers the next file. Any other outcome
        // ends the chain at the current index and closes the progress dialog.
        ImageItem item = addImageList.get(uploadIndex);
        // FileUtils turns the picked content URI into a file path for the upload.
        File file = new File(FileUtils.getPath(mContext, item.uri));
        APIAction.uploadFile(mContext, mOkHttpHelper, file, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                // No addLoad or removeLoad here, because progressDialog shows the progress for the
                // whole batch.
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The server's data field is the stored path; it is added to imgUrlList after
                    // the paths loaded from the server.
                    imgUrlList.add((String) baseResponse.getData());
                    uploadIndex++;
                    // Progress counts finished files: with 3 files it goes 1, 2, 3 against the
                    // maximum of 3 set in onActivityResult.
                    progressDialog.setProgress(uploadIndex);
                    if (uploadIndex < addImageList.size()) {
                        uploadFile();
                    } else {
                        progressDialog.dismiss();
                        // Only after every file has succeeded are the paths saved; a failure part
                        // way keeps the paths already added in imgUrlList but does not save them.
                        saveStorageImg();
                    }
                }
            }

            @Override
            public void onError(Response httpResponse, int errorCode, Exception error) {
                // The progress dialog is closed first so that the relogin screen or the toast is
                // not hidden behind it.
                progressDialog.dismiss();
                if (httpResponse.code() == 401) {
                    relogin();
                } else {
                    Toast.makeText(mContext, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressDialog.dismiss();
                Toast.makeText(mContext, R.string.toast_upload_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestBefore() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes only from the map picker here; the image picker returns its own result
        // codes, handled in the second branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_LOCATION) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A result without an address key changes nothing, so the old coordinates and
                    // address stay as they were.
                    if (bundle.containsKey("address")) {
                        address = bundle.getString("address", "");
                        et_address.setText(address);
                        latitude = bundle.getDouble("latitude");
                        longitude = bundle.getDouble("longitude");
                    }
                }
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                if (data != null && requestCode == REQUEST_CODE_SELECT) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    addImageList = images;
                    if (images != null) {
                        // New items are shown in the grid at once, before their upload finishes.
                        selImageList.addAll(addImageList);
                        adapter.setImages(selImageList);
                        // The bar's maximum is the number of new files and uploadIndex restarts at
                        // 0 for each batch.
                        progressDialog.setMax(addImageList.size());
                        progressDialog.show();
                        uploadIndex = 0;
                        uploadFile();
                    }
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                //预览图片返回
                if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                    // The preview screen returns the photos left after deletions, and the photo
                    // set is rebuilt from that list.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (images != null) {
                        selImageList.clear();
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                        imgUrlList.clear();
                        for (ImageItem item : images) {
                            String url = item.uri.toString();
                            // Only items with the file host prefix are server photos; the prefix
                            // is removed to get back the relative path, and other items are
                            // skipped.
                            if (url.contains("http://files.storage.example")) {
                                String newUrl = url.replace("http://files.storage.example", "");
                                imgUrlList.add(newUrl);
                            }
                        }
                    } else {
                        // With no list returned, an empty path list is saved.
                        imgUrlList.clear();
                    }
                    // 保存图片列表
                    saveStorageImg();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments written by getInstance; the fragment expects to be created through it.
        coldStorageId = this.getArguments().getLong("coldStorageId");
        permissionList = (List<DevicePermissionResponse.DataBean>) this.getArguments().getSerializable("permissionList");
        setStatus = this.getArguments().getInt("setStatus");
        // The first entry with code DEVICE_INSTALL_MESSAGE gives both install flags; if none
        // exists, both stay 0 and the install section is hidden.
        for (int i = 0; i < permissionList.size(); i++) {
            DevicePermissionResponse.DataBean bean = permissionList.get(i);
            if (bean.getPermissionCode().equals("DEVICE_INSTALL_MESSAGE")) {
                installSetPermission = bean.getSetStatus();
                installViewPermission = bean.getViewStatus();
                break;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so binding, listeners, the adapter and the first
        // load run only once even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coldstorage_info, null);
            ButterKnife.bind(this, view);
            initView();
            if (installViewPermission == 1 || installSetPermission == 1) {
                ll_install_info.setVisibility(View.VISIBLE);
            } else {
                ll_install_info.setVisibility(View.GONE);
            }
            // Created here so it exists before any upload callback uses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//水平进度条
            progressDialog.setMessage("正在上传图片，请稍后...");

            // The adapter is set up before getColdStorageInfo so that updateImageList can call
            // setImages when the response arrives.
            initAdapter();
            initImagePicker();
            getColdStorageInfo(true);
        }
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            // The picker may add only the free slots: with 4 photos shown and a limit of 9, up to
            // 5 more can be picked.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(mContext, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
            // The preview gets the adapter's current list and the tapped position; deletions come
            // back with REQUEST_CODE_PREVIEW.
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set elsewhere; it is cleared after the reload, so each flag set gives one
        // reload of the text fields, without photos.
        if (PreferenceUtils.getPrefBoolean(mContext, "recharge_success", false)) {
            getColdStorageInfo(false);
            PreferenceUtils.setPrefBoolean(mContext, "recharge_success", false);
        }
    }

    /**
     * 查询时区
     */
    public void queryTimeZoneDict(String timeZone) {
        // Uses the shared paramsMap, which getColdStorageInfo also clears and fills.
        paramsMap.clear();
        paramsMap.put("dataType", "TIME_ZONE");
        APIAction.queryTimezoneList(mContext, mOkHttpHelper, paramsMap, new BaseCallback<String>() {
            @Override
            public void onSuccess(Response httpResponse, String result) {
                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                if (baseResponse.getCode() != 0) {
                    Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    DictListResponse dictListResponse = JsonUtils.fromJson(result, DictListResponse.class);
                    // Both lists are rebuilt together so that labels and data codes keep the same
                    // indexes for the picker.
                    timeZoneList.clear();
                    dataBeanList.clear();
                    dataBeanList.addAll(dictListResponse.getData());
                    for (DictListResponse.DataBean bean : dataBeanList) {
                        timeZoneList.add(bean.getLabel());
                    }
                    if (!TextUtils.isEmpty(timeZone)) {
                        // If no entry has the given code, index stays 0 and the first label is
                        // shown.
                        int index = 0;
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            if (dataBeanList.get(i).getDataCode().equals(timeZone)) {
                                index = i;
                                break;
                            }
                        }
                        tv_device_timezone.setText(timeZoneList.get(index));
                    } else {
                        // An empty code shows a fixed default label; updateView calls this method
                        // only with a non-empty code.
                        tv_device_timezone.setText("(GMT+08:00)Shanghai");
                    }
                }
            }

            @Override
            public void onError(Response httpResponse, int errorCode, Exception error) {
                // Only 401 is handled; other errors and failures leave the time-zone label and
                // lists unchanged.
                if (httpResponse.code() == 401) {
                    relogin();
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onRequestBefore() {
            }
        });
    }
}
