// Stand-in for the maker's favourites app's data bean (outside code that can't be had): the card that
// the app's personal data page highlights when the input method opens it (card type, index and id).
package com.vivo.favorite.persondata.bean.personinfobeans;

import android.os.Parcel;
import android.os.Parcelable;

public class HighlightInfo implements Parcelable {
    public int cardType;
    public int cardIndex;
    public String cardId;

    public HighlightInfo() {
    }

    protected HighlightInfo(Parcel in) {
        cardType = in.readInt();
        cardIndex = in.readInt();
        cardId = in.readString();
    }

    public int getCardType() { return cardType; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public int getCardIndex() { return cardIndex; }
    public void setCardIndex(int cardIndex) { this.cardIndex = cardIndex; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardType);
        dest.writeInt(cardIndex);
        dest.writeString(cardId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HighlightInfo> CREATOR = new Creator<HighlightInfo>() {
        @Override
        public HighlightInfo createFromParcel(Parcel in) {
            return new HighlightInfo(in);
        }

        @Override
        public HighlightInfo[] newArray(int size) {
            return new HighlightInfo[size];
        }
    };
}
