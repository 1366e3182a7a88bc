/*
 * Stores one int sound setting as record 1 of the record store "soundset". The constructor loads
 * it, or writes 0 on first run. getSoundset re-reads it and setSoundset overwrites it, and
 * soundSetting caches the last value read.
 */
package cstreet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SoundControl {

    RecordStore soundset = null;
    /**
     * Created lazily by getInstance without locking.
     */
    public static SoundControl soundControl = null;

    public static SoundControl getInstance() {

        if (soundControl == null) {
            soundControl = new SoundControl();
        }
        return soundControl;
    }

    public SoundControl() {

        try {
            // The true flag creates the store if it does not exist.
            soundset = RecordStore.openRecordStore("soundset", true);

            if (soundset.getNumRecords() > 0) {

                byte[] data = soundset.getRecord(1);
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));

                soundSetting = input.readInt();
                input.close();
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(bytes);

                output.writeInt(0);


                output.flush();
                byte data[] = bytes.toByteArray();

                // The first record added to a new store receives ID 1, which getRecord(1) and
                // setRecord(1, ...) rely on.
                soundset.addRecord(data, 0, data.length);

                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSoundset(int setting) {
        try {
            soundset = RecordStore.openRecordStore("soundset", true);
            ByteArrayOutputStream bytes =
                    new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bytes);

            output.writeInt(setting);


            output.flush();
            output.close();
            byte data[] = bytes.toByteArray();
            soundset.setRecord(1, data, 0, data.length);

        } catch (Exception e) {
        }
        closeRs(1);
    }

    public int getSoundset() {
        try {
            soundset = RecordStore.openRecordStore("soundset", true);

            byte[] data = soundset.getRecord(1);
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, 0, data.length));

            soundSetting = input.readInt();


        } catch (Exception e) {
            // On failure the previously cached soundSetting is returned.
            closeRs(1);
        }
        return soundSetting;
    }

    /**
     * Closes the store only for mode 3; any other mode does nothing.
     */
    public void closeRs(int mode) {
        try {
            if (mode == 3) {
                soundset.closeRecordStore();
            }

        } catch (Exception e) {
        }
    }

    int soundSetting = 0;
}
