/*
 * The record button toggles on whether recorder is null. startRecording creates a file under
 * Constants.FOLDER_PATH, opens a stream on it, and configures and starts a MediaRecorder writing
 * to that stream. stopRecording stops and releases the recorder, closes the stream, and opens
 * NewPostActivity with the file's path and the video request code before finishing. The recorder,
 * out and videoFile fields carry this state from the first tap to the second.
 */
package org.ralmedex;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import frameworks.models.Constants;
import frameworks.models.StateCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 錄影畫面: the first tap records into Constants.FOLDER_PATH, the second stops and hands the file
 * to NewPostActivity.
 */
public class VideoRecoderActivity extends BaseActivity {
	private MediaRecorder recorder;
	private FileOutputStream out;
	private File videoFile;
	private Button bRecord;
	private SurfaceView svPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recoder);
		svPreview = (SurfaceView) findViewById(R.id.SV_vr_preview);
		bRecord = (Button) findViewById(R.id.B_vr_record);
		bRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null recorder means nothing is recording; startRecording sets it back to null
				// on failure, so the next tap tries to start again.
				if (recorder == null) {
					startRecording();
				} else {
					stopRecording();
				}
			}
		});
	}

	private void startRecording() {
		File folder = new File(Constants.FOLDER_PATH);
		// If the folder cannot be made, the FileOutputStream below throws FileNotFoundException,
		// an IOException caught at the end.
		folder.mkdirs();
		// The millisecond timestamp gives each recording its own name, e.g. "video" + 12345 +
		// ".mp4".
		videoFile = new File(folder, "video" + System.currentTimeMillis() + ".mp4");
		try {
			out = new FileOutputStream(videoFile);
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: sources before the output format, the format before
			// the encoders, and all of them before prepare.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// The recorder writes through the stream's descriptor, so the stream has to stay open
			// until recording stops; that is why it is a field closed in stopRecording.
			recorder.setOutputFile(out.getFD());
			recorder.setPreviewDisplay(svPreview.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			bRecord.setText(R.string.video_record_stop);
		} catch (IOException e) {
			Log.i("VideoRecoder", "recording failed: " + e.getMessage());
			recorder = null;
		}
	}

	private void stopRecording() {
		// Reached only while recorder is non-null, which startRecording leaves it only after
		// start() returned.
		recorder.stop();
		recorder.release();
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bundle extras = new Bundle();
		// fileType carries the StateCode request code rather than a MimeType, and uri carries the
		// plain file path.
		extras.putInt("fileType", StateCode.REQUEST_VIDEO_CAPTURE);
		extras.putString("uri", videoFile.getPath());
		nextActivity(this, NewPostActivity.class, extras);
		// Finishing takes the recorder off the back stack, so going back from the form does not
		// return here.
		finish();
	}
}
