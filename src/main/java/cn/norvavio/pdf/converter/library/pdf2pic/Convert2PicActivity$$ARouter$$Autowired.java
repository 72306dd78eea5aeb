/*
 * Fills a Convert2PicActivity's refer and referDetail fields from the launching Intent's extras,
 * under the keys pdf_refer and pdf_refer_detail.
 */
package cn.norvavio.pdf.converter.library.pdf2pic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class Convert2PicActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        Convert2PicActivity substitute = (Convert2PicActivity)target;
        // With no extras, the field keeps its current value. With extras but no such key,
        // getString falls back to that same current value.
        substitute.refer = substitute.getIntent().getExtras() == null ? substitute.refer : substitute.getIntent().getExtras().getString("pdf_refer", substitute.refer);
        substitute.referDetail = substitute.getIntent().getExtras() == null ? substitute.referDetail : substitute.getIntent().getExtras().getString("pdf_refer_detail", substitute.referDetail);
    }
}
