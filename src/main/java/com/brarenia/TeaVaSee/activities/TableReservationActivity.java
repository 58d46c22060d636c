package com.brarenia.TeaVaSee.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Table reservation: only its title; the booking itself is not part of the app yet.
 */
public class TableReservationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Table Reservation");
    }
}
