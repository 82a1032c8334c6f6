/*
 * Shows the bank card passed in under the extra card, with its bank icon, bank name, holder name
 * and a masked card number; the replace button is wired to a ReplaceBindCardListener.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.model.BankCardInfo;
import com.quadavio.stbl.util.ImageLoader2;

/**
 * 卖家中心->我的收入->我的借记卡->我的绑定银行卡
 */
public class SellerMyBindBankCardAct extends ThemeActivity{

    private ImageView ivBankIcon;
    private TextView tvRealName;
    private TextView tvCardName;
    private TextView tvCardNo;
    private Button btnReplace;
    private BankCardInfo bankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_my_bind_bank_card_layout);
        setTopTitle(new Object[]{"我的银行卡"});

        ivBankIcon = (ImageView)findViewById(R.id.iv_bankcard_icon);
        tvRealName = (TextView)findViewById(R.id.tv_real_name);
        tvCardName = (TextView)findViewById(R.id.tv_card_name);
        tvCardNo   = (TextView)findViewById(R.id.tv_card_no);
        btnReplace = (Button)findViewById(R.id.btn_replace_my_bind);
        btnReplace.setOnClickListener(new ReplaceBindCardListener(this));

        // Without the extra, the views keep their layout defaults.
        bankCard = (BankCardInfo)getIntent().getSerializableExtra("card");

        if(bankCard != null){
            showBankCard();
        }


    }

    private void showBankCard() {
        if(bankCard != null) {
            // The icon is loaded only when a URL is present; otherwise the layout's image stays.
            if(bankCard.getBankimgurl() != null) {
                ImageLoader2.loadImage(this, bankCard.getBankimgurl(), ivBankIcon);
            }
            tvCardName.setText(bankCard.getBankname());
            tvRealName.setText(bankCard.getRealname());
            StringBuilder bankCardNo = new StringBuilder();
            String cardno = bankCard.getBankcardno();
            // All but the last four characters become asterisks: 6222021234, ten characters, gives
            // six stars followed by 1234. A null number, or one shorter than four characters,
            // shows ---- instead.
            if(cardno != null && cardno.length() >= 4) {
                for(int i=0; i<cardno.length() - 4; i++){
                    bankCardNo.append("*");
                }
                bankCardNo.append(cardno.substring(cardno.length() - 4, cardno.length()));
                tvCardNo.setText(bankCardNo.toString());
            } else {
                tvCardNo.setText("----");
            }
        }
    }
}
