package kika;

/** Stand-in for the KIKA engine SDK's English model (see KikaModel). */
public class KikaEnglishModel extends KikaModel {
    public KikaEnglishModel() {
    }

    @Override
    public int getCoreType() {
        return 5;
    }
}
