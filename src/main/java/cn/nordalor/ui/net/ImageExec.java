/*
 * Fetches model pictures, their XML companions, head images and scheme images over HTTP, saves
 * them to local storage and reports outcomes to a caller's Handler as message codes. Each download
 * wraps a callback in an HttpParam. Most methods register it in MainApplication's thread map under
 * its URL and run it on the shared executor, and while a URL is in that map they ignore repeat
 * calls. Callbacks normally remove the key when they finish. A file counts as complete when the
 * response Content-Length equals what FileSDCacher.createFile3 returns. Some methods chain: a
 * finished PNG starts its XML, and a finished XML hands image composition to a second executor.
 */
package cn.nordalor.ui.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.http.HttpParam;
import cn.nordalor.ui.http.HttpTaskCallback;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Response;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HeadAndImageUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageExec {

	private static final String TAG = ImageExec.class.getSimpleName();

	/**
	 * Holds the one shared instance, created on the first getInstance call.
	 */
	private static ImageExec mInstance;

	private Timer timer = new Timer();// 实例化Timer类
	private TimerTask tt = null;

	public static ImageExec getInstance() {
		if (mInstance == null) {
			mInstance = new ImageExec();
		}
		return mInstance;
	}

	/**
	 * Downloads one file to path/suffix. On HTTP 200 with the whole file written, flag1 is sent
	 * with the wardrobe in the Bundle under "wardrobe"; a truncated file is deleted and flag2 is
	 * sent with the same Bundle. On exception, cancel or a null response, flag2 is sent instead. A
	 * non-200 response sends no message.
	 */
	public void downloadFile(final Handler handler, final Wardrobe wardrobe,
			final String url, final String path, final String suffix,
			int contentType, final int flag1, final int flag2) {

		// The URL is also the key of the in-flight map. If a task for it is registered, the call
		// does nothing. The callbacks below remove the key, so a later call can try again.
		if (!MainApplication.getInstance().getThreads().containsKey(url)) {
			LogUtils.e("下载文件的url:" + url);
			HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					// The failure paths clear the map entry before notifying. A handler that
					// retries on flag2 therefore finds the URL free, because the message is
					// handled after this callback returns.
					if (MainApplication.getInstance().getThreads()
							.containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
					handler.sendEmptyMessage(flag2);
				}
				
				@Override
			    public void onCompleted(Response response) {
					if (response == null) {
						if (MainApplication.getInstance().getThreads()
								.containsKey(url)) {
							MainApplication.getInstance().getThreads()
									.remove(url);
						}
						handler.sendEmptyMessage(flag2);
					} else {
						if (response.getHttpStatusCode() == 200) {
							long length1 = response.getContentLength();
							InputStream is = response.getInputStream();
							// createFile3 writes the body to path/suffix. Its return value is
							// compared with the Content-Length to decide whether the file is
							// whole.
							long length2 = FileSDCacher.createFile3(
									is, path, suffix);
							if (length1 == length2) {
								Message msg = new Message();
								Bundle bun = new Bundle();
								bun.putParcelable("wardrobe", wardrobe);
								msg.setData(bun);
								msg.what = flag1;
								handler.sendMessage(msg);
							} else {
								// The partial file is removed, so no truncated copy is left at
								// path/suffix.
								File xml = new File(path + "/" + suffix);
								if (xml.exists()) {
									xml.delete();
								}
								Message msg = new Message();
								Bundle bun = new Bundle();
								bun.putParcelable("wardrobe", wardrobe);
								msg.setData(bun);
								msg.what = flag2;
								handler.sendMessage(msg);
							}
						}
						// This is reached for every non-null response, 200 or not, so the URL is
						// freed in each of these cases.
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
				}
				
				@Override
				public void onCancelled() {
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
					handler.sendEmptyMessage(flag2);
				}
			});
			// The key is put before execute, so a second call made while this task is queued or
			// running sees it and returns.
			MainApplication.getInstance().getThreads().put(url, httpParam);
			MainApplication.getInstance().getExecutorService().execute(httpParam);
		}
	}

	/* 下载方案PNG图片,成功后再下载对应的XML文件 */
	public void downloadMoTePNG(final Handler handler, final int xingxiangid,
			final String url, final String path, final String suffix,
			final int flag, int contentType) {
		// This catch drops any exception thrown while building or submitting the task, and the
		// caller gets no signal of it.
		try {
			// No Handler message is sent on any outcome of this method. The handler and
			// xingxiangid are only passed on to downloadMoTeXML.
			if (!MainApplication.getInstance().getThreads().containsKey(url)) {
				LogUtils.e("下载方案png图片的url:" + url);
				HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
					
					@Override
					public void onException(Exception e) {
						e.printStackTrace();
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
					
					public void onCompleted(Response response) {
						if (response == null) {
							if (MainApplication.getInstance().getThreads()
									.containsKey(url)) {
								MainApplication.getInstance().getThreads()
										.remove(url);
							}
						} else {
							if (response.getHttpStatusCode() == 200) {
								long length1 = response.getContentLength();
								InputStream is = response.getInputStream();
								long length2 = FileSDCacher.createFile3(
										is, path, suffix);
								if (length1 == length2) {
									// Only a complete PNG starts the XML step. Example: url U and
									// suffix 12.png lead to U.xml saved as 12.png.xml in the same
									// path, with flag 100 and content type 1.
									ImageExec.getInstance().downloadMoTeXML(handler, xingxiangid,
											url + ".xml", path, suffix + ".xml",
											100, 1);
								} 
							} else {
								if (MainApplication.getInstance().getThreads().containsKey(url)) {
									MainApplication.getInstance().getThreads().remove(url);
								}
							}
							if (MainApplication.getInstance().getThreads().containsKey(url)) {
								MainApplication.getInstance().getThreads().remove(url);
							}
						}
					}
					
					@Override
					public void onCancelled() {
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
					
				});
				MainApplication.getInstance().getThreads().put(url, httpParam);
				MainApplication.getInstance().getExecutorService().execute(httpParam);
			}
		} catch (Exception e) {
		}

	}

	/* 从穿衣信息中下载模特PNG图片 */
	public void cjxxDownloadMoTePNG(final Handler handler, final int i,
			final ArrayList<AttireScheme> attireSchemeList, final String path,
			final int flag, int contentType) {
		// The index walks attireSchemeList together with cjxxDownloadMoTeXML. Once i reaches
		// size(), the walk ends silently, and a negative i makes get throw. The caller's flag is
		// used only for the first entry's PNG record. Later steps pass 14 for XML records, 13 for
		// PNG records, and content type 1.
		if (i < attireSchemeList.size()) {
			attireSchemeList.get(i).getWardrobeId();
			// Each entry supplies the remote URL (getModPic) and the local name, which is the
			// attire id plus .png. For example, attire id 7 gives 7.png under path.
			final String url = attireSchemeList.get(i).getModPic();
			final String suffix = attireSchemeList.get(i).getAttireId() + ".png";
			if (!MainApplication.getInstance().getThreads().containsKey(url)) {
				LogUtils.e("下载模特png图片的url:" + url);
				HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
					
					@Override
					public void onException(Exception e) {
						LogUtils.e("下载异常------------------"+ e.getMessage());
						e.printStackTrace();
						if (MainApplication.getInstance().getThreads()
								.containsKey(url)) {
							MainApplication.getInstance().getThreads()
									.remove(url);
						}
					}
					
					@Override
					public void onCompleted(Response response) {
					 
						if (response == null) {
							// A null response sends 62 here, as in several other methods,
							// regardless of the flag argument.
							handler.sendEmptyMessage(62);
							if (MainApplication.getInstance().getThreads().containsKey(url)) {
								MainApplication.getInstance().getThreads().remove(url);
							}
						} else {
							if (response.getHttpStatusCode() == 200) {
								long length1 = response.getContentLength();
								// Hands the Content-Length as text to createFile2 under suffix +
								// .txt (7.png.txt). cjxxDownloadMoTeXML later reads this record
								// back and compares it with the PNG's size before composing.
								FileSDCacher.createFile2(
										null, length1 + "",
										path, suffix
												+ ".txt", flag);
								InputStream is = response.getInputStream();
								// The return value is not checked here. Completeness is judged
								// later from the .txt record.
								FileSDCacher.createFile3(is, path, suffix);
								// After the PNG, the XML for the same list entry is fetched. That
								// step in turn calls back here with the next i.
								ImageExec.getInstance().cjxxDownloadMoTeXML(handler, i, attireSchemeList, path, 14, 1);
							}
							// The key is removed after the XML task has been started. That task
							// uses URL + .xml as its key, so the two entries do not collide.
							MainApplication.getInstance().getThreads().remove(url);
						}
						
					}
					
					@Override
					public void onCancelled() {
						LogUtils.e("下载取消----------------------");
						// Cancellation and exceptions send no message, so the list walk stops at
						// this entry without notifying the handler.
						MainApplication.getInstance().getThreads().remove(url);
					}
				});
				// The task is named by its URL and given priority 1. downloadHeadImage uses
				// priority 10 instead.
				httpParam.setName(url);
				httpParam.setPriority(1);
				MainApplication.getInstance().getThreads().put(url, httpParam);
				MainApplication.getInstance().getExecutorService().execute(httpParam);
			} else {
				LogUtils.e("已经包含此任务---------------------------");
			}
		}
	}

	/* 下载模特PNG图片,并合成形象 */
	public void downloadMoTePNG2(final Handler handler, final int xingxiangid, 
			final String url, final String path, final String suffix, 
			final int flag, int contentType) {
		LogUtils.e("下载模特png图片的url:" + url);
		// A URL still in the map makes this call a no-op. That includes a URL whose composition
		// ended with a result other than 0 or -1.
		if (MainApplication.getInstance().getThreads().containsKey(url)) {
			LogUtils.e("无需开启任务："+url);
		} else {
			HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					LogUtils.e("下载异常------------------"+ e.getMessage());
					e.printStackTrace();
					MainApplication.getInstance().getThreads().remove(url);
				}
				
				@Override
				public void onCompleted(Response response) {
					if (response == null) {
						handler.sendEmptyMessage(62);
						MainApplication.getInstance().getThreads().remove(url);
					} else {
						LogUtils.e("response.getHttpStatusCode()："+ response.getHttpStatusCode());
						if (response.getHttpStatusCode() == 200) {
							long length1 = response.getContentLength();
							// Records the Content-Length under suffix + .txt before the body is
							// written, using the caller's flag.
							FileSDCacher.createFile2(null, length1 + "", path,
									suffix + ".txt", flag);
							InputStream is = response.getInputStream();
							long length2 = FileSDCacher.createFile3(is, path,
									suffix);
							// Only a complete PNG goes on to composition. A short file just frees
							// the key, and the file is not deleted here.
							if (length1 == length2) {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// Example: suffix 12.png checks 形象/12.0 under PHOTOCACHE_FOLDER,
								// the user id and xingxiangid. If that finished image exists,
								// composition is skipped and the key is freed.
								File file = new File(PathCommonDefines.PHOTOCACHE_FOLDER
										+ "/"+ MainApplication.getInstance().getUser_id()
										+ "/"+ xingxiangid + "/"+"形象/"+ suffix.replace(".png", ".0"));
								if (!file.exists()) {
									// Composition runs on the second executor, so the download
									// callback returns at once while the URL stays registered
									// until the result is known.
									MainApplication.getInstance().getExecutorService2().execute(new Runnable() {

										@Override
										public void run() {
											long time1 = System.currentTimeMillis();

											// For suffix 12.png, heChengImage1 is given 模特/12.png
											// as input and 形象/12.jpeg as output, as
											// photo_cache-relative paths with the user id and
											// xingxiangid.
											long result = HeadAndImageUtils.getInstance()
													.heChengImage1(
															xingxiangid,
															"photo_cache/"+ MainApplication.getInstance().getUser_id()
																	+ "/"+ xingxiangid+"/模特/"+ suffix,
															"photo_cache/"+ MainApplication.getInstance().getUser_id()
																	+ "/"+ xingxiangid+ "/形象/"+ suffix.replace(".png",".jpeg"));
											long time2 = System.currentTimeMillis();

											LogUtils.e("此次合成结果：" + result);
											// The key is freed only for results 0 and -1. Any
											// other result keeps the URL in the map, so later
											// calls for it return without downloading.
											if (result == 0 || result == -1) {
												MainApplication.getInstance().getThreads().remove(url);
											}

											// 合成成功，重命名生成的文件并清理模特数据
											if (result == 0) {
												// split on dots keeps the part before the first dot:
												// 12.png gives 12. So 12.jpeg becomes 12.0 and
												// 12s.png becomes 12s.0. The .0 name is what the
												// existence check above looks for, so a later call
												// skips composition.
												File XXFile = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																+ "/"+ MainApplication.getInstance().getUser_id()
																+ "/"+ xingxiangid+ "/"+"形象/"+ suffix.split("\\.")[0]+ ".jpeg");
												if (XXFile != null && XXFile.exists()) {
													XXFile
															.renameTo(new File(
																	PathCommonDefines.PHOTOCACHE_FOLDER
																			+ "/"+ MainApplication
																					.getInstance()
																					.getUser_id()
																			+ "/"+ xingxiangid+ "/"+"形象/"+ suffix.split("\\.")[0]+ ".0"));
												}
												File XXSFile = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																+ "/"+ MainApplication.getInstance().getUser_id()
																+ "/"+ xingxiangid+ "/"+"形象/"+ suffix.split("\\.")[0]+ "s.png");
												if (XXSFile != null && XXSFile.exists()) {
													XXSFile.renameTo(new File(
																	PathCommonDefines.PHOTOCACHE_FOLDER
																			+ "/"+ MainApplication
																					.getInstance()
																					.getUser_id()
																			+ "/"+ xingxiangid+ "/"+"形象/"+ suffix.split("\\.")[0]+ "s.0"));
												}
												// The model data for this name is deleted after
												// success and after failure alike.
												FileSDCacher.deleteMoTeData(xingxiangid,
																suffix.split("\\.")[0]);
												// The elapsed time is divided by 1000 in integer
												// arithmetic, so it is logged in whole seconds: 2500
												// ms logs 2.
												LogUtils.e("合成形象--成功--耗时："+ (time2 - time1)/ 1000);
											} else {
												LogUtils.e("合成形象--失败--耗时："+ (time2 - time1)/ 1000);
												FileSDCacher.deleteMoTeData(
																xingxiangid,
																suffix.split("\\.")[0]);
											}
										}
									});
								} else {
									MainApplication.getInstance().getThreads().remove(url);
								}
							} else {
								MainApplication.getInstance().getThreads().remove(url);
							}
						} else {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
				}
				
				@Override
				public void onCancelled() {
					MainApplication.getInstance().getThreads().remove(url);
				}
			});
			httpParam.setName(url);
			httpParam.setPriority(1);
			MainApplication.getInstance().getThreads().put(url, httpParam);
			MainApplication.getInstance().getExecutorService().execute(httpParam);
		}

	}

	/* 下载模特图片的XML文件 */
	public void downloadMoTeXML(final Handler handler, final int xingxiangid,
			final String url, final String path, final String suffix,
			final int flag, int contentType) {
		// Called by downloadMoTePNG once its PNG is complete. No Handler message is sent on any
		// path, and handler and flag are not used. The only results are files on disk and a
		// composition run.
		if (!MainApplication.getInstance().getThreads().containsKey(url)) {
			LogUtils.e("下载方案png图片的xml文件的url:" + url);
			HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
				}
				
				@Override
				public void onCompleted(Response response) {
					if (response == null) {
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					} else {
						if (response.getHttpStatusCode() == 200) {
							long length1 = response.getContentLength();
							InputStream is = response.getInputStream();
							long length2 = FileSDCacher.createFile3(is, path, suffix);
							if (length1 == length2) {
								// With a complete XML, composition runs on the second executor.
								// Example: suffix 12.png.xml maps to 模特/12.png as input and
								// 形象/12.jpeg as output. The composition result is not examined.
								MainApplication.getInstance().getExecutorService2().execute(new Runnable() {

									@Override
									public void run() {
										HeadAndImageUtils.getInstance().heChengImage1(
																xingxiangid,
																"photo_cache/"
																		+ MainApplication.getInstance().getUser_id()
																		+ "/" + xingxiangid+"/模特/"+ suffix.replace(".png.xml", ".png"),
																"photo_cache/"
																		+ MainApplication.getInstance().getUser_id()
																		+ "/" + xingxiangid+ "/形象/"+ suffix.replace(".png.xml",".jpeg"));
									}
								});
							} else {
								// An incomplete XML is deleted, so nothing is composed for this
								// image from this download.
								File xml = new File(path + "/" + suffix);
								if (xml.exists()) {
									xml.delete();
								}
							}
						}
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
				}
				
				@Override
				public void onCancelled() {
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
				}
			});
			// Any exception from registering or submitting is caught and dropped without a
			// message.
			try {
				MainApplication.getInstance().getThreads().put(url, httpParam);
				MainApplication.getInstance().getExecutorService().execute(httpParam);
			} catch (Exception e) {
			}
		}
	}

	/* 从穿衣信息中下载模特图片的XML文件 */
	public void cjxxDownloadMoTeXML(final Handler handler, final int i,
			final ArrayList<AttireScheme> attireSchemeList, final String path,
			final int flag, int contentType) {
		// Same bound as cjxxDownloadMoTePNG: an index at or past the end ends the walk.
		if (i < attireSchemeList.size()) {
			// Example: entry with attire id 7, modPic U and wardrobe id W gives key U.xml and
			// local name 7.png.xml. The composition paths are built under W's folder.
			final int xingxiangid = attireSchemeList.get(i).getWardrobeId();
			final String url = attireSchemeList.get(i).getModPic() + ".xml";
			final String suffix = attireSchemeList.get(i).getAttireId()+ ".png.xml";
			LogUtils.e("下载模特的XML文件的url:" + url);
			if (!MainApplication.getInstance().getThreads().containsKey(url)) {
				HttpParam httpParam = new HttpParam(url,
						0, contentType,
						new HttpTaskCallback() {
							@Override
							public void onException(Exception e) {
								e.printStackTrace();
								MainApplication.getInstance().getThreads().remove(url);
							}
							
							@Override
							public void onCompleted(Response response) {
								if (response == null) {
									handler.sendEmptyMessage(62);
									MainApplication.getInstance().getThreads().remove(url);
								} else {
									if (response.getHttpStatusCode() == 200) {
										long length1 = response.getContentLength();
										// Writes the XML length record as 7.png.xml.txt, the f4
										// file checked below.
										FileSDCacher.createFile2(null,
												length1 + "",
												path, suffix
														+ ".txt", flag);
										InputStream is = response.getInputStream();
										// The write result is unused. The check below relies on
										// the two .txt records instead.
										FileSDCacher.createFile3(is, path, suffix);
										// 先判断形象图片是否已经合成
										File file = new File(PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"+ MainApplication.getInstance().getUser_id() + "/"
														+ xingxiangid+ "/"+"形象/"+ suffix.replace(".png.xml", ".0"));
										// If 形象/7.0 already exists, composition is skipped, but
										// the walk still moves on to the next entry.
										if (!file.exists()) {
											MainApplication.getInstance().getExecutorService2().execute(new Runnable() {
				
												@Override
												public void run() {
													// 模特PNG图片
													File f1 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"+ MainApplication.getInstance().getUser_id() + "/"
																	+ xingxiangid+ "/"+"模特/"+ suffix.replace(".png.xml", ".png"));
													// 模特XML文件
													File f2 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"+ MainApplication.getInstance().getUser_id() + "/"
																	+ xingxiangid+ "/"+"模特/"+ suffix);
													// 模特PNG图片记录长度的txt
													File f3 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"+ MainApplication.getInstance().getUser_id() + "/"
																	+ xingxiangid + "/"+"模特/"+ suffix.replace(".png.xml", ".png.txt"));
													// 模特XML图片记录长度的txt
													File f4 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"+ MainApplication.getInstance().getUser_id() + "/"
																	+ xingxiangid+ "/"+"模特/"+ suffix.replace(".png.xml", ".png.xml.txt"));
													
													// 先判断模特png和xml图片下载下来没有
													if (f1.exists() && f2.exists() && f3.exists()
															&& f4.exists()) {
														// All four files must exist, and both recorded
														// lengths must equal the actual file sizes. For
														// example, a record of 20480 for a 7.png of 20480
														// bytes passes, while a partial 7.png fails and
														// nothing is composed.
														String pngLength = FileSDCacher.ReadData(f3);
														String xmlLength = FileSDCacher.ReadData(f4);
														// A null from ReadData counts as a mismatch, and the
														// null check keeps equals from being called on null.
														if (pngLength != null && pngLength.equals(f1.length() + "")) {
															if (xmlLength != null&& xmlLength.equals(f2.length()+ "")) {
																LogUtils.e("开始执行穿衣任务---------------------");
																// 开始合成形象
																HeadAndImageUtils.getInstance().heChengImage1(
																						xingxiangid,
																						"photo_cache/"+ MainApplication.getInstance().getUser_id()
																								+ "/"+ xingxiangid+ "/"+"模特/"+ suffix.replace(".png.xml",".png"),
																						"photo_cache/"+ MainApplication.getInstance().getUser_id()
																								+ "/"+ xingxiangid+ "/"+"形象/"+ suffix.replace(".png.xml",".jpeg"));
															}
														}
													}
												}
											});
										} else {
											LogUtils.e("图片存在了，不需要在次合成了--------------------");
										}
										// 再执行下载模特的图片
										ImageExec.getInstance().cjxxDownloadMoTePNG(handler, i + 1,attireSchemeList, path, 13, 1);
									}
									// The next entry's PNG download (i + 1, flag 13) starts only
									// after a 200 reply and before this key is freed. A null,
									// non-200, failed or cancelled XML ends the walk.
									MainApplication.getInstance().getThreads().remove(url);
								}
							    }
								@Override
								public void onCancelled() {
									MainApplication.getInstance().getThreads().remove(url);
								}	
							});
				httpParam.setName(url);
				httpParam.setPriority(1);
				try {
					MainApplication.getInstance().getThreads().put(url, httpParam);
					MainApplication.getInstance().getExecutorService().execute(httpParam);
				} catch (Exception e) {
				}
			}
		}
	}

	/* 下载模特图片的XML文件 */
	public void downloadMoTeXML2(final Handler handler, final int shap,
			final int flag, final int flag2, int contentType) {
		// Example: shap 5 gives the remote path /5.png.xml under the fixed model base. It is saved
		// in PathCommonDefines.MOTE as 5.png.xml, with its length record in 5.png.xml.txt.
		String s = "/" + shap + ".png.xml";
		final String url = "http://203.0.113.10/data/model" + s;

		LogUtils.e("下载模特的XML文件的url:" + url);
		if (!MainApplication.getInstance().getThreads().containsKey(url)) {
			HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					MainApplication.getInstance().getThreads().remove(url);
					// flag2 reports exceptions and cancellation. A null response reports 62
					// instead.
					handler.sendEmptyMessage(flag2);
				}
				
				@Override
				public void onCompleted(Response response) {
					if (response == null) {
						handler.sendEmptyMessage(62);
						MainApplication.getInstance().getThreads().remove(url);
					} else {
						LogUtils.e("response.getHttpStatusCode()："+ response.getHttpStatusCode());
						if (response.getHttpStatusCode() == 200) {
							long length1 = response.getContentLength();
							FileSDCacher.createFile2(null, length1 + "",
									PathCommonDefines.MOTE, shap
											+ ".png.xml" + ".txt", flag);
							InputStream is = response.getInputStream();
							long length2 = FileSDCacher.createFile3(is,
									PathCommonDefines.MOTE, shap
											+ ".png.xml");
							// Only a complete file sends flag with the id under "shap". A short
							// file or a non-200 reply frees the key and sends nothing.
							if (length1 == length2) {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								Message msg = new Message();
								Bundle bun = new Bundle();
								bun.putInt("shap", shap);
								msg.setData(bun);
								msg.what = flag;
								handler.sendMessage(msg);
							}
						}
						MainApplication.getInstance().getThreads().remove(url);
					}
				}
				
				@Override
				public void onCancelled() {
					MainApplication.getInstance().getThreads().remove(url);
					handler.sendEmptyMessage(flag2);
				}
			});
			httpParam.setName(url);
			httpParam.setPriority(1);
			MainApplication.getInstance().getThreads().put(url, httpParam);
			MainApplication.getInstance().getExecutorService().execute(httpParam);
		}
	}

	/* 下载模特PNG图片 */
	public void downloadMoTePNG3(final Handler handler, final int mid,
			final int flag, final int flag2, int contentType) {

		// Same flow as downloadMoTeXML2 but for the PNG: mid 5 fetches /5.png into MOTE as 5.png,
		// with the record 5.png.txt. Success reports mid under the same "shap" key.
		String s = "/" + mid + ".png";
		final String url = "http://203.0.113.10/data/model" + s;
		LogUtils.e("下载模特图片的url:" + url);
		if (!MainApplication.getInstance().getThreads().containsKey(url)) {
			HttpParam httpParam = new HttpParam(url,
					0, contentType,
					new HttpTaskCallback() {
						
						@Override
						public void onException(Exception e) {
							e.printStackTrace();
							MainApplication.getInstance().getThreads().remove(url);
							handler.sendEmptyMessage(flag2);
						}
						
						@Override
						public void onCompleted(Response response) {
							if (response == null) {
								handler.sendEmptyMessage(62);
								MainApplication.getInstance().getThreads().remove(url);
							} else {
								LogUtils.e("response.getHttpStatusCode()："
										+ response.getHttpStatusCode());
								if (response.getHttpStatusCode() == 200) {
									long length1 = response.getContentLength();
									FileSDCacher.createFile2(
											null, length1 + "",
											PathCommonDefines.MOTE, mid
													+ ".png" + ".txt", flag);
									InputStream is = response.getInputStream();
									long length2 = FileSDCacher.createFile3(is,
											PathCommonDefines.MOTE, mid
													+ ".png");
									if (length1 == length2) {
										if (is != null) {
											try {
												is.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
										Message msg = new Message();
										Bundle bun = new Bundle();
										bun.putInt("shap", mid);
										msg.setData(bun);
										msg.what = flag;
										handler.sendMessage(msg);
									}
								}
								MainApplication.getInstance().getThreads()
										.remove(url);
							}
						}
						
						@Override
						public void onCancelled() {
							// Cancellation sends flag2 before freeing the key. The message is
							// handled later on the Handler's thread, so the order does not block a
							// retry.
							handler.sendEmptyMessage(flag2);
							MainApplication.getInstance().getThreads().remove(url);
						}
					});
			httpParam.setName(url);
			httpParam.setPriority(1);
			MainApplication.getInstance().getThreads().put(url, httpParam);
			MainApplication.getInstance().getExecutorService().execute(httpParam);
		}

	}

	/**
	 * 下载模特图片 供界面调用
	 * 
	 * @param handler
	 * @param url
	 * @param path
	 * @param suffix
	 * @param flag
	 * @param flag2
	 * @param contentType
	 */
	public void downloadMoTePNG4(final Handler handler, final String url,
			final String path, final String suffix, final int flag,
			final int flag2, int contentType) {

		// The caller chooses url, folder and file name. flag2 reports exceptions and cancellation,
		// and 62 a null response.
		if (!MainApplication.getInstance().getThreads().containsKey(url)) {
			LogUtils.e("图片的url:" + url);
			HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					e.printStackTrace();
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
					handler.sendEmptyMessage(flag2);
				}
				
				@Override
				public void onCompleted(Response response) {
					if (response == null) {
						handler.sendEmptyMessage(62);
						MainApplication.getInstance().getThreads().remove(url);
					} else {
						if (response.getHttpStatusCode() == 200) {
							long length1 = response.getContentLength();
							LogUtils.e("png下载前："+ length1);
							// The Content-Length is recorded under suffix + .txt before the body
							// is written. A reader can compare this record with the file size to
							// detect a partial file.
							FileSDCacher.createFile2(null, length1 + "",
									path, suffix + ".txt", flag);
							InputStream is = response.getInputStream();
							long length2 = FileSDCacher.createFile3(is,
									path, suffix);
							LogUtils.e("png下载后：" + length2);
							if (length1 == length2) {
								if (is != null) {
									try {
										is.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								LogUtils.e("相等------发送------------------");
								handler.sendEmptyMessage(flag);
							} else {
								LogUtils.e("不相等------发送------------------");
								handler.sendEmptyMessage(flag);
							}
						}
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
				}
				
				@Override
				public void onCancelled() {
					handler.sendEmptyMessage(flag2);
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
				}
			});
			httpParam.setName(url);
			httpParam.setPriority(1);
			MainApplication.getInstance().getThreads().put(url, httpParam);
			MainApplication.getInstance().getExecutorService().execute(httpParam);
		}
	}

	public void downloadHeadImage(final Handler handler, final String url,
			final int xx_id, final String path, final String suffix,
			final int flag, int contentType) {
		LogUtils.e("下载头像的url:" + url);
			// This task is neither checked against nor added to the in-flight map, and it is
			// launched with start() instead of the shared executor, so every call downloads again.
			HttpParam httpParam = new HttpParam(url, 0,
					contentType, new HttpTaskCallback() {
						// Per-callback count of failed length comparisons, used by biJiao to stop
						// retrying.
						int num = 0;
						@Override
						public void onException(Exception e) {
							e.printStackTrace();
							// Exceptions and null responses both report 62.
							handler.sendEmptyMessage(62);
						}
						
						@Override
						public void onCompleted(Response r) {
							if (r==null) {
									handler.sendEmptyMessage(62);
							} else {
								if (r.getHttpStatusCode() == 200) {
									long length1 = r.getContentLength();
									FileSDCacher.createFile2(null, length1+"" , path,
											suffix + ".txt",flag);
									InputStream is = r.getInputStream();
									long length2 = FileSDCacher.createFile3(is,
											path, suffix);
									if(handler!=null){
										biJiao(length1, length2);
									}
								} else {
									LogUtils.e("没有找到图片------------------");
									try {
										// A non-200 reply asks WardrobeExec to delete wardrobe
										// xx_id (with flag and 392) and then sends 404. If that
										// deletion throws, it is logged and the 404 is still sent.
										WardrobeExec.getInstance().deleteWardrobe(handler,xx_id, flag, 392);
									} catch (Exception e) {
										e.printStackTrace();
									}
									handler.sendEmptyMessage(404);
								}
							}

						}
						
						// 长度不一致时每5秒重新比较一次，最多3次
						private void biJiao(final long length1, final long length2) {
							// A match sends flag with "camerahead" set to path/suffix and "xx_id"
							// set to xx_id. On a mismatch, the first call sets num to 1 and
							// reposts, the second sets num to 2 and reposts, and the third sets
							// num to 3 and gives up with an empty message. That is two delayed
							// reruns, about 10 seconds in all.
							if (length1 == length2) {
								Message msg = new Message();
								Bundle bun = new Bundle();
								bun.putString("camerahead", path
										+ "/" + suffix);
								bun.putInt("xx_id", xx_id);
								msg.setData(bun);
								msg.what = flag;
								handler.sendMessage(msg);
							} else {
								num ++;
								if (num >= 3) {
									handler.sendEmptyMessage(contentType);
								} else {
									// postDelayed runs the rerun on the Handler's thread, not the
									// download thread, so biJiao and num are touched from both.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											biJiao(length1, length2);
										}
									}, 5*1000);
								}
							}
						}
						
						@Override
						public void onCancelled() {
						}
			});
			// Priority 10 here differs from the 1 used by the other downloads.
			httpParam.setPriority(10);
			httpParam.setName(url);
			httpParam.start();
	}

	/***
	 * 获取标准模特的形象照图片
	 * 
	 * @param handler
	 * @param mid
	 * @param flag
	 * @param contentType
	 */
	public void getMoRenMoTeData(final Handler handler, final int mid,
			final int flag, int contentType) {
		// Example: mid 3 fetches /3/ubody.jpg under the fixed model base and stores it in MOTE as
		// 3_ubody.jpg, with a 3_ubody.jpg.txt length record.
		String s = "/" + mid + "/ubody.jpg";
		final String url = "http://203.0.113.10/data/model" + s;
		Log.e(TAG, "获取标准模特的形象照的url:" + url);
		// The map is not checked first, so a repeat call replaces the stored HttpParam under the
		// same URL, and both downloads run.
		HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
			
			@Override
			public void onException(Exception e) {
				// Exceptions send no message, unlike a null response, which sends 62.
				LogUtils.e("下载异常------------------" + e.getMessage());
				e.printStackTrace();
				MainApplication.getInstance().getThreads().remove(url);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(62);
					MainApplication.getInstance().getThreads().remove(url);
				} else {
					LogUtils.e("response.getHttpStatusCode()："+ response.getHttpStatusCode());
					if (response.getHttpStatusCode() == 200) {
						long length1 = response.getContentLength();
						LogUtils.e("png下载前：" + length1);
						FileSDCacher.createFile2(null, length1 + "",
								PathCommonDefines.MOTE, mid
										+ "_ubody.jpg" + ".txt", flag);
						InputStream is = response.getInputStream();
						long length2 = FileSDCacher.createFile3(is,
								PathCommonDefines.MOTE, mid
										+ "_ubody.jpg");
						LogUtils.e("png下载后：" + length2);
						if (length1 == length2) {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							Message msg = new Message();
							Bundle bun = new Bundle();
							// Success reports mid under "shap", the same key the other model
							// downloads use.
							bun.putInt("shap", mid);
							msg.setData(bun);
							msg.what = flag;
							handler.sendMessage(msg);
						}
					}
					MainApplication.getInstance().getThreads().remove(url);
				}
			}
			
			@Override
			public void onCancelled() {
				LogUtils.e("下载取消----------------------");
				MainApplication.getInstance().getThreads().remove(url);
			}
		});
		httpParam.setName(url);
		httpParam.setPriority(1);
		MainApplication.getInstance().getThreads().put(url, httpParam);
		MainApplication.getInstance().getExecutorService().execute(httpParam);
	}

	/**
	 * 获取方案的图片
	 * @param handler
	 * @param url
	 * @param path
	 * @param suffix
	 * @param flag
	 */
	public void getBiaoZhunFangAn(final Handler handler, final String url,
			final String path, final String suffix, final int flag,
			int contentType) {
		// handler and flag are not used. No message is sent on any path, and the length record is
		// always written with flag 100.
		Log.e(TAG, "获取标准模特的形象照的url:" + url);
		HttpParam httpParam = new HttpParam(url, 0, contentType, new HttpTaskCallback() {
			
			@Override
			public void onException(Exception e) {
				LogUtils.e("下载异常------------------" + e.getMessage());
				e.printStackTrace();
				if (MainApplication.getInstance().getThreads().containsKey(url)) {
					MainApplication.getInstance().getThreads().remove(url);
				}
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
				} else {
					if (response.getHttpStatusCode() == 200) {
						long length1 = response.getContentLength();
						FileSDCacher.createFile2(null, length1 + "", path,
								suffix + ".txt", 100);
						LogUtils.e("png下载前：" + length1);
						InputStream is = response.getInputStream();
						// The write result is not checked. Completeness can only be judged later
						// from the suffix + .txt record.
						FileSDCacher.createFile3(is, path,
								suffix);
					}
					if (MainApplication.getInstance().getThreads().containsKey(url)) {
						MainApplication.getInstance().getThreads().remove(url);
					}
				}
			}
			
			@Override
			public void onCancelled() {
				LogUtils.e("下载取消----------------------");
				if (MainApplication.getInstance().getThreads().containsKey(url)) {
					MainApplication.getInstance().getThreads().remove(url);
				}
			}
		});
		httpParam.setName(url);
		httpParam.setPriority(1);
		MainApplication.getInstance().getThreads().put(url, httpParam);
		MainApplication.getInstance().getExecutorService().execute(httpParam);
	}

	/**
	 * 下载图片
	 * @param handler
	 * @param url
	 * @param path
	 * @param suffix
	 * @param flag
	 * @param flag2
	 * @param contentType
	 */
	public void downloadImage(final Handler handler, final String url,
			final String path, final String suffix, final int flag,
			final int flag2, int contentType) {
		// No in-flight check is made before registering.
		HttpParam httpParam = new HttpParam(url, 0,
				contentType, new HttpTaskCallback() {
					
					@Override
					public void onException(Exception e) {
						e.printStackTrace();
						MainApplication.getInstance().getThreads().remove(url);
					}
					
					@Override
					public void onCompleted(Response response) {
						// Success sends nothing. Only a null response (62) and cancellation
						// (flag2) reach the Handler, and flag is unused.
						if (response == null) {
							handler.sendEmptyMessage(62);
							MainApplication.getInstance().getThreads().remove(url);
						} else {
							if (response.getHttpStatusCode() == 200) {
								long length1 = response.getContentLength();
								LogUtils.e("png下载前：" + length1);
								InputStream is = response.getInputStream();
								long length2 = FileSDCacher.createFile3(is,
										path, suffix);
								// The stream is closed here only when the written length matches
								// the Content-Length.
								if (length1 == length2) {
									if (is != null) {
										try {
											is.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
							if (MainApplication.getInstance().getThreads().containsKey(url)) {
								MainApplication.getInstance().getThreads().remove(url);
							}
						}
					}
					
					@Override
					public void onCancelled() {
						handler.sendEmptyMessage(flag2);
						if (MainApplication.getInstance().getThreads().containsKey(url)) {
							MainApplication.getInstance().getThreads().remove(url);
						}
					}
				});
		httpParam.setName(url);
		httpParam.setPriority(1);
		MainApplication.getInstance().getThreads().put(url, httpParam);
		MainApplication.getInstance().getExecutorService().execute(httpParam);
	}

}
