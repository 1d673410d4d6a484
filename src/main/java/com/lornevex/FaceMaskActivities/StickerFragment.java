/*
 * Shows a grid of stickers from one assets folder at a time and returns the tapped sticker to the
 * caller. It starts on the cat_face folder; each category button reloads the asset path list,
 * installs a new StickerAdapter and attaches a new item listener to the grid. Choosing a sticker
 * decodes its asset, stores the bitmap in both this class's static selectedBitmap and
 * EditImageActivity.assetBitmap, sets RESULT_OK and finishes the activity, so the bitmap travels
 * through those static fields rather than an intent. The Back button finishes without setting a
 * result.
 */
package com.lornevex.FaceMaskActivities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lornevex.facemaskphotoeditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Handles clicks on its own buttons; onClick dispatches on the view id.
 */
public class StickerFragment extends Fragment implements View.OnClickListener {
    private StickerAdapter adapter;
    /**
     * Replaced by a new list on each loadAssetList call; the adapter and the item listeners index
     * into the same list, so grid positions line up with paths.
     */
    private ArrayList<String> assetPaths;
    private ImageView backButton;
    /**
     * Category buttons; each one's id is matched in onClick.
     */
    ImageView catFaceButton;
    ImageView dogFaceButton;
    ImageView snapButton;
    ImageView glassesButton;
    ImageView flowerCrownButton;
    ImageView accessaryButton;
    ImageView lightButton;
    /**
     * Static, so the last chosen bitmap outlives this fragment and can be read by any code holding
     * the class.
     */
    public static Bitmap selectedBitmap;
    private GridView stickerGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view looked up below must exist in stickermain_activity, or findViewById returns
        // null and the setOnClickListener call that follows throws.
        View rootView = inflater.inflate(R.layout.stickermain_activity, container, false);
        backButton = (ImageView) rootView.findViewById(R.id.Back);
        backButton.setOnClickListener(this);
        stickerGrid = (GridView) rootView.findViewById(R.id.cd_gridview_sticker);
        catFaceButton = (ImageView) rootView.findViewById(R.id.cat_face);
        catFaceButton.setOnClickListener(this);
        dogFaceButton = (ImageView) rootView.findViewById(R.id.dog_face);
        dogFaceButton.setOnClickListener(this);
        snapButton = (ImageView) rootView.findViewById(R.id.snap1);
        snapButton.setOnClickListener(this);
        glassesButton = (ImageView) rootView.findViewById(R.id.glasses);
        glassesButton.setOnClickListener(this);
        flowerCrownButton = (ImageView) rootView.findViewById(R.id.flwr_crwn);
        flowerCrownButton.setOnClickListener(this);
        accessaryButton = (ImageView) rootView.findViewById(R.id.accessary);
        accessaryButton.setOnClickListener(this);
        lightButton = (ImageView) rootView.findViewById(R.id.light1);
        lightButton.setOnClickListener(this);
        // The grid opens on the cat_face folder; loadAssetList must run before the adapter is
        // built, since it replaces assetPaths.
        loadAssetList("cat_face");
        adapter = new StickerAdapter(assetPaths, getActivity());
        // setAdapter resets the grid to the new list's items.
        stickerGrid.setAdapter(adapter);
        stickerGrid.setVisibility(View.VISIBLE);
        // Same listener as in each onClick case: it reads the assetPaths field at tap time, so it
        // always indexes the list currently shown.
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                try {
                    // Grid position i maps straight to an asset path because the adapter was built
                    // from the same list.
                    InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                    // decodeStream returns null for an undecodable asset, and that null is still
                    // stored and reported with RESULT_OK.
                    selectedBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // No data intent is attached, so the result carries only RESULT_OK and the
                    // bitmap is reachable only through this static field.
                    EditImageActivity.assetBitmap = selectedBitmap;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    // Collects the asset paths of all files in the given assets folder
    private void loadAssetList(String folder) {
        // A new list each time, so an adapter built from an earlier list keeps showing the old
        // paths until it is replaced.
        assetPaths = new ArrayList<>();
        assetPaths.clear();
        try {
            // AssetManager.list returns bare file names, hence the folder prefix: with folder
            // glasses and a file a.png the path becomes glasses/a.png.
            String[] files = getResources().getAssets().list(folder);
            // A folder that is missing or empty leaves the list empty, and the grid then shows no
            // cells.
            if (files != null) {
                for (String file : files) {
                    String assetLocalPath = folder + "/" + file;
                    assetPaths.add(assetLocalPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each category case runs the same three steps: reload assetPaths from its folder, set a
        // fresh StickerAdapter, and attach a listener that returns the tapped sticker.
        switch (view.getId()) {
            case R.id.Back:
                // Finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED and no new bitmap is stored.
                getActivity().finish();
                return;
            case R.id.accessary:
                // Folder names must match the assets directory exactly, as the path list is built
                // from them.
                loadAssetList("accessary");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            // Overwrites the static bitmap; the previous selection is no longer
                            // referenced here.
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            // setResult must come before finish so the caller receives RESULT_OK.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            case R.id.cat_face:
                // Reloads the starting folder, so this button returns the grid to its initial
                // state.
                loadAssetList("cat_face");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            case R.id.dog_face:
                // Button id and folder name match for dog_face, as they do for cat_face, flwr_crwn
                // and glasses.
                loadAssetList("dog_face");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            case R.id.flwr_crwn:
                loadAssetList("flwr_crwn");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        // Identical to the other cases; a change to the selection flow must be
                        // repeated in all seven listeners here plus the one in onCreateView.
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            case R.id.glasses:
                loadAssetList("glasses");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            case R.id.light1:
                // The light1 button maps to the light folder, not light1.
                loadAssetList("light");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                return;
            case R.id.snap1:
                // Likewise the snap1 button maps to the snap folder.
                loadAssetList("snap");
                adapter = new StickerAdapter(assetPaths, getActivity());
                stickerGrid.setAdapter(adapter);
                stickerGrid.setVisibility(View.VISIBLE);
                stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view2, int i, long id) {
                        try {
                            InputStream inputStream = getActivity().getAssets().open(assetPaths.get(i));
                            selectedBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            EditImageActivity.assetBitmap = selectedBitmap;
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
