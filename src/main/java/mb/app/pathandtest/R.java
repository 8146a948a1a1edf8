package mb.app.pathandtest;

public final class R {
    public static final class anim {
        public static final int animation_sponsor=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int background_body=0x7f050005;
        public static final int background_lista=0x7f050004;
        public static final int background_tab_old=0x7f050003;
        public static final int color_text=0x7f050002;
        public static final int color_text_tab=0x7f050001;
        public static final int color_text_tab_selected=0x7f050000;
        public static final int sfondo_testata=0x7f050006;
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int banner1=0x7f020001;
        public static final int banner10=0x7f020002;
        public static final int banner11=0x7f020003;
        public static final int banner12=0x7f020004;
        public static final int banner13=0x7f020005;
        public static final int banner14=0x7f020006;
        public static final int banner15=0x7f020007;
        public static final int banner16=0x7f020008;
        public static final int banner17=0x7f020009;
        public static final int banner2=0x7f02000a;
        public static final int banner3=0x7f02000b;
        public static final int banner4=0x7f02000c;
        public static final int banner5=0x7f02000d;
        public static final int banner6=0x7f02000e;
        public static final int banner7=0x7f02000f;
        public static final int banner8=0x7f020010;
        public static final int banner9=0x7f020011;
        public static final int cerca=0x7f020012;
        public static final int condizioni_giu=0x7f020013;
        public static final int condizioni_su=0x7f020014;
        public static final int copertina=0x7f020015;
        public static final int copertina_large=0x7f020016;
        public static final int farmaci_giu=0x7f020017;
        public static final int farmaci_su=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int ico_pdf=0x7f02001a;
        public static final int ico_tab_1=0x7f02001b;
        public static final int ico_tab_2=0x7f02001c;
        public static final int ico_tab_3=0x7f02001d;
        public static final int ico_tab_4=0x7f02001e;
        public static final int icona_login=0x7f02001f;
        public static final int img_condizioni=0x7f020020;
        public static final int img_farmaci=0x7f020021;
        public static final int info_large=0x7f020022;
        public static final int info_page_delete=0x7f020023;
        public static final int logo_od=0x7f020024;
        public static final int sfondo=0x7f020025;
        public static final int sfondo_btn_acceso=0x7f020026;
        public static final int sfondo_header_dettaglio=0x7f020027;
        public static final int sfondo_testata=0x7f020028;
        public static final int tabs_background=0x7f020029;
        public static final int tabs_bg=0x7f02002a;
        public static final int tabs_selected_bg=0x7f02002b;
        public static final int tasto_back=0x7f02002c;
    }
    public static final class id {
        public static final int btnLogin=0x7f080011;
        public static final int btnPdfInfoPage=0x7f08001a;
        public static final int btnPrec=0x7f080017;
        public static final int btnSucc=0x7f080019;
        public static final int cerca=0x7f080003;
        public static final int condizioni=0x7f08000a;
        public static final int desc_lista=0x7f080009;
        public static final int editText1=0x7f08000e;
        public static final int farmaci=0x7f08000b;
        public static final int imageCopertina=0x7f080000;
        public static final int image_logo_od=0x7f080012;
        public static final int imgSponsor=0x7f08000d;
        public static final int immagine=0x7f080015;
        public static final int layImgSponsor=0x7f08000c;
        public static final int lista=0x7f080004;
        public static final int nome_esame=0x7f080005;
        public static final int nome_esame_agg1=0x7f080006;
        public static final int nome_esame_agg2=0x7f080007;
        public static final int realtabcontent=0x01010000;
        public static final int riga=0x7f080013;
        public static final int segnaposto=0x7f080014;
        public static final int testata=0x7f080001;
        public static final int testo=0x7f080016;
        public static final int txtEmail=0x7f08000f;
        public static final int txtHeader=0x7f080018;
        public static final int txtPassword=0x7f080010;
        public static final int txtRicerca=0x7f080002;
        public static final int wvHtml=0x7f080008;
    }
    public static final class layout {
        public static final int copertina=0x7f030000;
        public static final int elenco_con_ricerca_fragment=0x7f030001;
        public static final int elenco_fragment=0x7f030002;
        public static final int esame=0x7f030003;
        public static final int esame_dettaglio=0x7f030004;
        public static final int esame_scelta=0x7f030005;
        public static final int fragment_tabs=0x7f030006;
        public static final int home=0x7f030007;
        public static final int identificazione=0x7f030008;
        public static final int info=0x7f030009;
        public static final int riga_elenco=0x7f03000a;
        public static final int riga_elenco_esami=0x7f03000b;
        public static final int riga_esame_dettaglio=0x7f03000c;
        public static final int testata=0x7f03000d;
    }
    public static final class string {
        public static final int app_icon_name=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int mex_connessione_non_presente=0x7f060002;
    }
    public static final class style {
        public static final int bottone=0x7f070005;
        public static final int bottone_small=0x7f070006;
        public static final int label=0x7f07000e;
        public static final int layout_lista=0x7f070009;
        public static final int lista=0x7f07000a;
        public static final int scheda_riga=0x7f07000b;
        public static final int scheda_riga_header=0x7f07000c;
        public static final int scheda_backgroud_header=0x7f07000d;
        public static final int testo=0x7f070000;
        public static final int testoRigaLista=0x7f070007;
        public static final int testoRigaLista_segnaposto=0x7f070008;
        public static final int testo_login=0x7f070002;
        public static final int testo_segnaposto=0x7f070001;
        public static final int textField=0x7f070003;
        public static final int textField_login=0x7f070004;
    }
}
