/*
 * Reuses the parent detail page, taking the page address from the "tblink" intent extra.
 */
package cn.nordalor.ui;

/**
 * 推荐商品详情：同买手推荐商品详情，链接是淘宝客链接(extra "tblink")。
 */
public class RecomendProductActivity extends MSTJXQActivity {

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("tblink");
	}
}
