/*
 * A fragment with no view that asks for READ_PHONE_STATE when it starts, passes the answer on to
 * BaiduAction and then removes itself. onStart makes the request under code 1024.
 * onRequestPermissionsResult handles the reply: on denial it shows a hint toast when the system
 * allows a rationale, and in every case it commits a transaction that removes the fragment.
 */
package com.zk.zksdk;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InnerFragement extends Fragment 
{
	/**
	 * Stays null when the fragment is built by the no-argument constructor.
	 */
	FragmentManager fragmentManager;

	/** Android recreates the fragment with this constructor; it then uses the manager it is attached to. */
	public InnerFragement() 
	{
		super();
	}

	public InnerFragement(FragmentManager fragmentManager) 
	{
		super();
		this.fragmentManager = fragmentManager;
	}

	@Override
	 public void onStart() 
	{
		super.onStart();
		checkAndRequestPermission();
	}
	
	private void checkAndRequestPermission() 
	{
		Log.i(MainActivity.ZKSDKTAG, "checkAndRequestPermission ");    	
		List<String> lackedPermission = new ArrayList<String>();
		// If the permission is already granted, nothing is requested and the fragment stays
		// attached, because it is removed only in the result callback.
		if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) 
		{
		    lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (lackedPermission.size() > 0) 
		{
		    // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
		    String[] requestPermissions = new String[lackedPermission.size()];
		    lackedPermission.toArray(requestPermissions);
		    requestPermissions(requestPermissions, 1024);
		    Log.i(MainActivity.ZKSDKTAG, "requestPermissions ");
		}
	}

	/**
	 * An empty array counts as all granted. For example, {GRANTED, DENIED} returns false.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) 
	{
		for (int grantResult : grantResults) 
		{
			if (grantResult == PackageManager.PERMISSION_DENIED) 
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{
		Log.i(MainActivity.ZKSDKTAG, "onRequestPermissionsResult " + requestCode + Arrays.toString(permissions) + Arrays.toString(grantResults));    	
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A reply with any other request code skips the denial handling but still reaches the
		// removal below.
		if (requestCode == 1024 && !hasAllPermissionsGranted(grantResults)) 
		{
		    //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) 
			{
				Toast.makeText(getActivity(), "应用缺少必要的权限！请点击\"电话权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			}
			Log.i(MainActivity.ZKSDKTAG, "用户拒绝授权 ");    	
		} 
		Log.i(MainActivity.ZKSDKTAG, "用户同意授权 ");    	
		
		// Removing the fragment here ensures it asks only once per time it is added.
		FragmentTransaction transaction = (fragmentManager != null ? fragmentManager : getFragmentManager()).beginTransaction();
        transaction.remove(this);
        transaction.commit();
	}		
}
